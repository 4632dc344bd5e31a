package com.dordavex.velnetec.presentation.home_fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.domain.local.LocalUseCase
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Drives the main screen's tabs as a user would: pages, rows, their menus and dialogs. */
object TabsScreens {

    /** Deletes the watched videos that a test added (the database is shared by the tests of the run). */
    fun deleteVideos(useCase: LocalUseCase, added: (VideoOnline) -> Boolean) = runBlocking {
        (useCase.getAllVideos() + useCase.getDirectVideos(100_000, 0).first()).filter(added).forEach { useCase.deleteVideo(it) }
    }

    /** MainActivity as it stays after the onboarding. */
    fun startMain(): MainActivity {
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true).commit()
        return Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
    }

    fun shown(main: MainActivity): Fragment {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Picks a bottom navigation item and returns the screen it shows. */
    fun select(main: MainActivity, itemId: Int): Fragment {
        main.findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId = itemId
        idle()
        return shown(main)
    }

    /** Moves the home pager to a tab and returns the page shown there. */
    inline fun <reified T : Fragment> page(main: MainActivity, position: Int): T {
        val home = shown(main) as HomeFragment
        home.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = position
        idle()
        return home.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    fun list(fragment: Fragment): RecyclerView = fragment.requireView().findViewById(R.id.recycler_view)

    fun waitForRow(fragment: Fragment, title: String): View {
        var row: View? = null
        waitFor { row = findRow(list(fragment), title); row != null }
        return row!!
    }

    /**
     * The row that shows this title, after laying the list out tall enough for every row (rows
     * still leaving the list after a removal don't count).
     */
    fun findRow(list: RecyclerView, title: String): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION && hasText(it, title) }
    }

    fun hasText(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }

    /** Opens the row's menu and picks an item of it. */
    fun clickMenu(row: View, itemId: Int) {
        row.findViewById<View>(R.id.video_options).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        idle()
    }

    fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun confirmLatestDialog() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun idle(millis: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Runs the main looper until the work of the background threads shows. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }
}
