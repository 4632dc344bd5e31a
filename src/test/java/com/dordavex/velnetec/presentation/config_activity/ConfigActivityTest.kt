package com.dordavex.velnetec.presentation.config_activity

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConfigActivityTest {

    private fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }

    @Before
    fun forgetOtherTestsActivities() {
        // a night-mode change recreates every live AppCompat activity, also those that earlier
        // tests of this JVM left behind: only this test's screens are to follow it
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
    }

    @Test
    fun darkModeIsSavedAppliedAndReset() {
        val activity = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()
        settle()
        activity.findViewById<SwitchCompat>(R.id.switchDarkMode).isChecked = true
        activity.findViewById<View>(R.id.saveButton).performClick()
        settle()
        // the one dark-mode key, as the theme use case, the start and the screens read it
        assertEquals(true, ContextApp.context.isDarkTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // a new start of the app applies the saved mode before any screen
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        ContextApp.instance.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        val again = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()
        settle()
        assertEquals(true, again.findViewById<SwitchCompat>(R.id.switchDarkMode).isChecked)
        // the Back key returns to the main screen (which finished when it opened this one)
        again.onBackPressedDispatcher.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        again.findViewById<View>(R.id.resetButton).performClick()
        settle()
        assertEquals(false, ContextApp.context.isDarkTheme())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }
}
