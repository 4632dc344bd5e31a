/*
 * Tests casting from MainActivity through the shared CastContext's session manager. A session is
 * started directly, and the assertions read the remoteMediaClient's loaded media and its urlCheck.
 * Local files reach the TV through ServerPrivateService and WebServerSingleton, and Robolectric
 * only records startService calls. runServiceIntents() therefore replays them on one lazily built
 * service. An online video's decoded result is simulated by building another MainActivity with
 * fromDecoding()'s extras. The web server is stopped after each test.
 */
package com.dordavex.velnetec.presentation.main_activity

import android.Manifest
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.ads.IxviRio
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.idle
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.select
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.shown
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.startMain
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitFor
import com.dordavex.velnetec.presentation.home_fragment.TabsScreens.waitForRow
import com.dordavex.velnetec.presentation.local_fragment.LocalFragment
import com.dordavex.velnetec.presentation.local_fragment.MediaStoreRows
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.service.WebServerSingleton
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWifiInfo
import server.ApiStandInServer

@RunWith(RobolectricTestRunner::class)
class CastTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<ContextApp>()
    /**
     * A getter, so each use reads the shared instance's current session manager.
     */
    private val sessions get() = CastContext.getSharedInstance(app).sessionManager
    /**
     * Created on first use and then reused for the whole test, so every replayed intent reaches
     * the same service whose foreground notification is read later.
     */
    private val service by lazy { Robolectric.buildService(ServerPrivateService::class.java).create() }

    @After
    fun stopServer() = WebServerSingleton.stopServer()

    @Test
    fun aFolderVideoTappedAfterPickingATvIsServedToItAndToThePhoneOnceTheSessionEnds() {
        // the TV reaches this device on its Wi-Fi address
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(
            ShadowWifiInfo.newInstance().apply { shadowOf(this).setInetAddress(InetAddress.getByName("127.0.0.1")) })
        // Rows are reset and the provider registered before MainActivity starts, so the Files tab
        // sees only this test's video.
        MediaStoreRows.install()
        val file = File(tmp.root, "Movies/clip one.mp4")
        MediaStoreRows.add(1, file, "31", dateAdded = 1_700_000_000L)
        // Replaces the 16 bytes that add() wrote with 5000 bytes that follow their index, so the
        // bytes the TV fetches can be compared with the file.
        file.writeBytes(ByteArray(5000) { it.toByte() })
        // The permission is granted before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        val main = startMain()
        val fab = main.findViewById<View>(R.id.fab)

        // a TV is picked with the main screen's cast button
        val session = sessions.startSession()
        // The new session must already count as connected for the app before any row is tapped.
        assertTrue(ContextApp.context.isCastConnected())
        // Delivers what the app sent to ServerPrivateService on connecting, before the Files tab
        // opens.
        runServiceIntents()
        // The folder row is found by its bucket display name, which is the parent directory
        // Movies.
        waitForRow(select(main, R.id.btm_files), "Movies").performClick()
        idle()
        val row = waitForRow(shown(main) as LocalFragment, "clip one")
        shadowOf(main).clearNextStartedActivities()
        row.performClick()
        // Earlier launches were cleared first, so this null shows that the tap started no player
        // while casting.
        assertNull(shadowOf(main).nextStartedActivity)
        runServiceIntents()
        // The tap's service intents are replayed, after which the web server must be running.
        assertTrue(WebServerSingleton.isRunning())
        // the interstitial has no fill, so the video goes on to the TV after the server's wait
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val client = session.remoteMediaClient!!
        // The TV is given the file name on the Wi-Fi address set above, at port 8085.
        assertEquals("http://127.0.0.1:8085/${file.name}", client.mediaInfo!!.contentId)
        waitFor { client.urlCheck != null }
        // urlCheck is filled in from the TV side's fetch, so it is polled; its first bytes must
        // equal the file's whole content.
        assertArrayEquals(file.readBytes(), client.urlCheck!!.firstBytes)
        waitFor { fab.visibility == View.VISIBLE }

        // the cancel action of the server's notification stops it, ends the session and hides the remote button
        val cancel = shadowOf(service.get()).lastForegroundNotification.actions.single().actionIntent
        // The notification's single action carries a PendingIntent. Its saved intent goes to the
        // same service with start id 2, which follows the id 1 used by the replays.
        service.withIntent(shadowOf(cancel).savedIntent).startCommand(0, 2)
        ShadowLooper.idleMainLooper()
        assertFalse(WebServerSingleton.isRunning())
        assertNull(sessions.currentCastSession)
        assertEquals(View.INVISIBLE, fab.visibility)
        // and the folder's videos play on the phone again
        row.performClick()
        // Once the session is over, the same row starts VideoPlayerActivity again.
        assertEquals(VideoPlayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aDecodedOnlineVideoIsCastAndHistoryLinksGoToDecodingOrTheOptions() {
        val data = tmp.newFolder("data")
        // media/sample.mp4 holds 3000 bytes of value 7, so the URL handed to the TV points at a
        // file the server can serve.
        val video = File(File(data, "media").apply { mkdir() }, "sample.mp4").apply { writeBytes(ByteArray(3000) { 7 }) }
        val api = ApiStandInServer(data).start()
        try {
            val home = startMain()
            // a TV is picked with the main screen's cast button
            val session = sessions.startSession()

            // a history link of a server the TV plays is decoded first; any other is offered elsewhere
            home.onPlayVideo(VideoOnline("Episode 2", "https://dood.example/e/2", "", 0L, "dood", false, 0L, "online", "0", "cast-online-2"))
            // With a session open, a dood history link starts DecodingEmbed with its URL instead
            // of the player.
            val decode = shadowOf(home).nextStartedActivity
            assertEquals(DecodingEmbed::class.java.name, decode.component!!.className)
            assertEquals("https://dood.example/e/2", decode.getParcelableExtra<IxviRio>("IxviRio")!!.url)
            // the decoded URL comes back to the main screen, which loads it on the TV
            val url = "${api.baseUrl}/media/${video.name}"
            // A second MainActivity receives the decoded URL, and the TV must load exactly that
            // URL as contentUrl.
            val main = Robolectric.buildActivity(MainActivity::class.java, fromDecoding(url)).setup().get()
            val client = session.remoteMediaClient!!
            assertEquals(url, client.mediaInfo!!.contentUrl)
            waitFor { client.urlCheck != null }
            // The existing file must be reported playable; the next test's missing file ends in
            // IDLE_REASON_ERROR instead.
            assertTrue(client.urlCheck!!.playable)
            waitFor { main.findViewById<View>(R.id.fab).visibility == View.VISIBLE }

            shadowOf(main).clearNextStartedActivities()
            main.onPlayVideo(VideoOnline("Episode 3", "https://other.example/e/3", "", 0L, "other", false, 0L, "online", "0", "cast-online-3"))
            // A link whose server is other starts no activity; a dialog shows instead.
            assertNull(shadowOf(main).nextStartedActivity)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            // Stopping here keeps the server from outliving a failed assertion.
            api.stop()
        }
    }

    @Test
    fun aVideoTheTvCannotFetchHidesTheRemoteButtonAndLeavesThePlaceholder() {
        // An empty data folder, so media/missing.mp4 cannot be served.
        val api = ApiStandInServer(tmp.newFolder("data")).start()
        try {
            startMain()
            val session = sessions.startSession()
            val main = Robolectric.buildActivity(MainActivity::class.java, fromDecoding("${api.baseUrl}/media/missing.mp4")).setup().get()
            val client = session.remoteMediaClient!!
            waitFor { client.urlCheck != null }
            assertEquals(MediaStatus.IDLE_REASON_ERROR, client.idleReason)
            assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.fab).visibility)
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            // After the failed load, half a second of looper time must leave the banner image as
            // the client's contentId.
            assertEquals("https://cast.example/chromecast-banner.png", client.mediaInfo!!.contentId)
        } finally {
            api.stop()
        }
    }

    /** What DecodingEmbed sends back to MainActivity while casting. */
    private fun fromDecoding(url: String) = Intent().putExtra("activity_from", "decoding_activity")
        .putExtra("video_id", "cast-online-1").putExtra("video_title", "Episode 1").putExtra("video_server", "dood")
        .putExtra("video_ready", url).putExtra("video_embebed", "https://dood.example/e/1").putExtra("position", "0")

    /** Hands the intents that the app sent to ServerPrivateService to one running service, in order. */
    private fun runServiceIntents() {
        // generateSequence stops at the first null, that is, once the started-service queue is
        // empty. Intents for other services are consumed and dropped, and each delivered intent
        // uses start id 1.
        generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == ServerPrivateService::class.java.name }
            .forEach { service.withIntent(it).startCommand(0, 1) }
    }
}
