package com.dordavex.velnetec.presentation.main_activity

import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.ads.IxviRio
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.VideoOnline
import com.dordavex.velnetec.presentation.decoding_embed.DecodingEmbed
import com.dordavex.velnetec.presentation.service.WebServerSingleton
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.ApiStandInServer

@RunWith(RobolectricTestRunner::class)
class CastTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<ContextApp>()
    private val sessions get() = CastContext.getSharedInstance(app).sessionManager
    private val service by lazy { Robolectric.buildService(ServerPrivateService::class.java).create() }

    @Before
    fun stayOnMainScreen() {
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true).commit()
    }

    @After
    fun stopServer() = WebServerSingleton.stopServer()

    @Test
    fun aLocalHistoryFileIsServedToTheTvThroughThePrivateServer() {
        // the TV reaches this device on the first IPv4 address of the active network
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setLinkProperties(connectivity.activeNetwork,
            LinkProperties().apply { addLinkAddress(LinkAddress("127.0.0.1/8")) })
        val file = File(tmp.newFolder("Movies"), "clip one.mp4").apply { writeBytes(ByteArray(5000) { it.toByte() }) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fab = main.findViewById<View>(R.id.fab)

        val session = sessions.startSession()
        assertTrue(ContextApp.context.isCastConnected())
        runServiceIntents()
        // the TV was chosen on the cast screen (CastActivity sets this when a session starts there)
        ContextApp.context.setPlayCast(true)
        main.onPlayVideo(VideoOnline("Clip", "file://${file.path.replace(" ", "%20")}", "", 0L, "local", false, 0L,
            "online", "0", "cast-local-1"))
        runServiceIntents()
        assertTrue(WebServerSingleton.isRunning())
        // the interstitial has no fill, so the video goes on to the TV after the ad's wait
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        val client = session.remoteMediaClient!!
        assertEquals("http://127.0.0.1:8085/${file.path}", client.mediaInfo!!.contentUrl)
        waitUntil { client.urlCheck != null }
        assertArrayEquals(file.readBytes(), client.urlCheck!!.firstBytes)
        waitUntil { fab.visibility == View.VISIBLE }

        // the cancel action of the server's notification stops it, ends the session and hides the remote button
        val cancel = shadowOf(service.get()).lastForegroundNotification.actions.single().actionIntent
        service.withIntent(shadowOf(cancel).savedIntent).startCommand(0, 2)
        ShadowLooper.idleMainLooper()
        assertFalse(WebServerSingleton.isRunning())
        assertNull(sessions.currentCastSession)
        assertEquals(View.INVISIBLE, fab.visibility)
    }

    @Test
    fun aDecodedOnlineVideoIsCastAndHistoryLinksGoToDecodingOrTheOptions() {
        val data = tmp.newFolder("data")
        val video = File(File(data, "media").apply { mkdir() }, "sample.mp4").apply { writeBytes(ByteArray(3000) { 7 }) }
        val api = ApiStandInServer(data).start()
        try {
            val session = sessions.startSession()
            // the TV was chosen on the cast screen
            ContextApp.context.setPlayCast(true)
            val url = "${api.baseUrl}/media/${video.name}"
            val main = Robolectric.buildActivity(MainActivity::class.java, fromDecoding(url)).setup().get()
            val client = session.remoteMediaClient!!
            assertEquals(url, client.mediaInfo!!.contentUrl)
            waitUntil { client.urlCheck != null }
            assertTrue(client.urlCheck!!.playable)
            waitUntil { main.findViewById<View>(R.id.fab).visibility == View.VISIBLE }

            // a history link of a server the TV plays is decoded first; any other is offered elsewhere
            shadowOf(main).clearNextStartedActivities()
            main.onPlayVideo(VideoOnline("Episode 2", "https://dood.example/e/2", "", 0L, "dood", false, 0L, "online", "0", "cast-online-2"))
            val decode = shadowOf(main).nextStartedActivity
            assertEquals(DecodingEmbed::class.java.name, decode.component!!.className)
            assertEquals("https://dood.example/e/2", decode.getParcelableExtra<IxviRio>("IxviRio")!!.url)
            main.onPlayVideo(VideoOnline("Episode 3", "https://other.example/e/3", "", 0L, "other", false, 0L, "online", "0", "cast-online-3"))
            assertNull(shadowOf(main).nextStartedActivity)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            api.stop()
        }
    }

    @Test
    fun aVideoTheTvCannotFetchHidesTheRemoteButtonAndLeavesThePlaceholder() {
        val api = ApiStandInServer(tmp.newFolder("data")).start()
        try {
            val session = sessions.startSession()
            // the TV was chosen on the cast screen
            ContextApp.context.setPlayCast(true)
            val main = Robolectric.buildActivity(MainActivity::class.java, fromDecoding("${api.baseUrl}/media/missing.mp4")).setup().get()
            val client = session.remoteMediaClient!!
            waitUntil { client.urlCheck != null }
            assertEquals(MediaStatus.IDLE_REASON_ERROR, client.idleReason)
            assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.fab).visibility)
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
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
        generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == ServerPrivateService::class.java.name }
            .forEach { service.withIntent(it).startCommand(0, 1) }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
