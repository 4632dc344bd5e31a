/*
 * Runs each test against a local ApiStandInServer created per test instance. onboarded() runs
 * first: it points both API URL properties at the server, marks the onboarding as done, sets
 * updateTime to 1, and gives the active network a Wi-Fi transport so that the device counts as
 * online. Work finishes on background threads, so idleUntil() alternates looper time with short
 * sleeps until its condition holds. The assertions after it decide the result. VideoProvider plays
 * another app that shares a single file by content URI.
 */
package com.dordavex.velnetec.presentation.main_activity

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import app.ads.IxviRio
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import di.AppModule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiStandInServer

/**
 * MainActivity's own jobs: the continue-watching row, the update check and links from other apps.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Started in the field initializer, before onboarded() reads its baseUrl; stop() ends it after
     * each test.
     */
    private val server = ApiStandInServer(File("stubs/server/data")).start()

    @Before
    fun onboarded() {
        System.setProperty("velnetec.apiUrl", server.baseUrl + "/api/")
        System.setProperty("velnetec.altApiUrl", server.baseUrl + "/api/")
        // updateTime starts at 1 here; the update test sets it to 10 and later 20 to reach the
        // check, and expects 11 after the first of these.
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true)
            .putInt(ContextApp.context.updateTime, 1).commit()
        // the device is online
        val connectivity = ContextApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Only a transport type is added; the offline step later replaces these capabilities with
        // empty ones, which have no transport.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun stop() = server.stop()

    private fun idleUntil(condition: () -> Boolean) {
        // Up to 100 rounds of 100 ms looper time plus a 20 ms sleep. It returns as soon as the
        // condition holds and otherwise ends silently after the last round.
        repeat(100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /**
     * lastPlayed fills both the seventh and the last field, and the row's server is the fifth
     * field.
     */
    private fun video(uid: String, url: String, server: String, lastPlayed: Long) =
        VideoOnline("title $uid", url, "img", 1000L, server, false, lastPlayed, "online", "300", uid, 0, lastPlayed)

    @Test
    fun continueWatchingRowPlaysEachKindAndDeletesOnLongPress() {
        // Set a million ms ahead of the clock, so these three rows are newer than anything left in
        // the shared database. Their times now, now+1 and now+2 put online at position 0, direct
        // at 1 and local at 2.
        val now = System.currentTimeMillis() + 1_000_000
        val useCase = AppModule(ContextApp.instance).provideLocalUseCase()
        runBlocking {
            useCase.addVideo(video("row-local", "/sdcard/Movies/a.mp4", "local", now))
            useCase.addVideo(video("row-direct", "https://host/direct.mp4", "directVideo", now + 1))
            useCase.addVideo(video("row-online", "https://dood.example/e/1", "dood", now + 2))
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // At least three, because rows from other tests may remain below these.
        idleUntil { (list.adapter?.itemCount ?: 0) >= 3 }
        // a window resize the activity takes without being recreated keeps the row
        controller.configurationChange(android.content.res.Configuration(activity.resources.configuration))
        // The configuration change passes an unchanged copy; the activity is not recreated, and
        // the adapter must still hold the rows.
        assertTrue(list.adapter!!.itemCount >= 3)
        // measure(0, 0) is UNSPECIFIED; laying out at 2000×400 creates holders for the first
        // positions, so findViewHolderForAdapterPosition finds them.
        list.measure(0, 0); list.layout(0, 0, 2000, 400)

        // Clicks the row at this position and returns the activity it started, or null if it
        // started none.
        fun clickRow(position: Int): Intent {
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            return shadowOf(activity).nextStartedActivity
        }
        val online = clickRow(0)
        assertEquals(DecodingEmbed::class.java.name, online.component!!.className)
        assertEquals("https://dood.example/e/1", online.getParcelableExtra<IxviRio>("IxviRio")!!.url)
        val direct = clickRow(1)
        assertEquals(VideoPlayerActivity::class.java.name, direct.component!!.className)
        assertEquals(listOf(0, "https://host/direct.mp4"), listOf(direct.getIntExtra("mode", -1), direct.getStringExtra("url")))
        val local = clickRow(2)
        // A local row starts the player with mode 1 and the file in the path extra instead of url.
        assertEquals(listOf(1, "/sdcard/Movies/a.mp4"), listOf(local.getIntExtra("mode", -1), local.getStringExtra("path")))
        // offline, a file of the device still plays; a link asks for the connection
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no transport the device is offline: the local row still plays, while the direct row
        // at position 1 starts nothing.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertEquals("/sdcard/Movies/a.mp4", clickRow(2).getStringExtra("path"))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A long press asks for confirmation, and after the positive button the deletion finishes
        // in the background, so the count is polled until it reaches 0.
        idleUntil { runBlocking { useCase.getCountByUId("row-online") } == 0 }
        assertEquals(0, runBlocking { useCase.getCountByUId("row-online") })
    }

    @Test
    fun everyTenthStartAsksTheServerForANewerVersion() {
        // At 10 the start asks the server; the update button must open a store page for this
        // package, and the counter must become 11.
        ContextApp.context.prefs.edit().putInt(ContextApp.context.updateTime, 10).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        // the stand-in serves version 100, newer than this build's 66 (and older as text)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<android.view.View>(R.id.btnUpdate).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.data.toString().contains("id=com.dordavex.velnetec"))
        assertEquals(11, ContextApp.context.prefs.getInt(ContextApp.context.updateTime, 0))

        // a server with this build's own version: no dialog
        val data = createTempDir().apply { File(this, "version.json").writeText("\"66\"") }
        val sameVersion = ApiStandInServer(data).start()
        // Only the alternate URL is redirected, so the check on this start must go through it to
        // find version 66.
        System.setProperty("velnetec.altApiUrl", sameVersion.baseUrl + "/api/")
        // Clearing the earlier dialog means a null below can only mean this start showed none.
        ShadowAlertDialog.reset()
        ContextApp.context.prefs.edit().putInt(ContextApp.context.updateTime, 20).commit()
        Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        // The condition never holds, so all 100 rounds run, giving the check every chance to show
        // a dialog.
        idleUntil { false }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        sameVersion.stop()
    }

    @Test
    fun aLinkFromAnotherAppOpensTheDecodeScreen() {
        // each link starts a main screen of its own, whose handlers read the link from getIntent()
        val app = ContextApp.instance
        // LAUNCH_MULTIPLE in the manifest means each VIEW intent builds an activity of its own.
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0).launchMode)
        val link = Uri.parse("velnetec://apps?url=https%3A%2F%2Fdood.example%2Fe%2F9&episode_name=Ep&image_url=img&id=ep-9&origin=partner")
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DecodingEmbed::class.java.name, next.component!!.className)
        val ixviRio = next.getParcelableExtra<IxviRio>("IxviRio")!!
        assertEquals(listOf("https://dood.example/e/9", "Ep", "ep-9", "partner"), listOf(ixviRio.url, ixviRio.name, ixviRio.id, ixviRio.server))

        // a video of the device shared by another app
        val file = File.createTempFile("clip", ".mp4").apply { writeText("video") }
        // Registered under videos.test; path is set on the returned instance so that its query
        // reports this file.
        Robolectric.setupContentProvider(VideoProvider::class.java, "videos.test").path = file.path
        val sharedScreen = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("content://videos.test/1"))).setup()
        val shared = sharedScreen.get()
        val player = shadowOf(shared).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        // The player gets mode 1, the DATA column as path and DISPLAY_NAME as name.
        assertEquals(listOf(1, file.path, "clip.mp4"), listOf(player.getIntExtra("mode", -1), player.getStringExtra("path"), player.getStringExtra("name")))
        // back from the player, the video is not opened again
        sharedScreen.pause().resume()
        // A pause and resume must not handle the same shared intent a second time.
        assertEquals(null, shadowOf(shared).nextStartedActivity)

        // a link handed to a running main screen as a new intent
        val newLink = Uri.parse("velnetec://apps?url=https%3A%2F%2Fdood.example%2Fe%2F10&episode_name=Ep10&image_url=img&id=ep-10&origin=partner")
        // newIntent between pause and resume delivers the second link, and the next launch must
        // carry id ep-10.
        sharedScreen.pause().newIntent(Intent(Intent.ACTION_VIEW, newLink)).resume()
        assertEquals("ep-10", shadowOf(shared).nextStartedActivity.getParcelableExtra<IxviRio>("IxviRio")!!.id)
    }

    /** Another app's provider of one video. */
    class VideoProvider : android.content.ContentProvider() {
        /**
         * Returned in the DATA column; it stays empty until the test sets it.
         */
        var path = ""
        override fun onCreate() = true
        /**
         * Ignores the uri, projection and selection and returns one row with the display name and
         * the path.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            android.database.MatrixCursor(arrayOf(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, android.provider.MediaStore.MediaColumns.DATA))
                .apply { addRow(arrayOf("clip.mp4", path)) }
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: android.content.ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
