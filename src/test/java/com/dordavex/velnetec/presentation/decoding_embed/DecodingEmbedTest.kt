/*
 * Starts DecodingEmbed with an IxviRio extra against a local API server, then idles until the
 * screen starts the next activity. When not casting, that is the player, given the url, the
 * qualities, the referer and the origin. While casting, it is MainActivity with the video extras.
 * A missing page starts nothing, shows retry and posts a single error report. The last test calls
 * the decode use case directly, once for each kind of extractor.
 */
package com.dordavex.velnetec.presentation.decoding_embed

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.ads.IxviRio
import com.dordavex.velnetec.R
import com.dordavex.velnetec.data.repositories.local.db.DatabaseService
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import di.AppModule
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import server.ApiStandInServer

/**
 * The decode screen: an embed link through the catalogue, the extractor of its server and the
 * API's decoder to the player (or, while casting, back to the main screen).
 */
@RunWith(RobolectricTestRunner::class)
class DecodingEmbedTest {
    private val server = ApiStandInServer(File("stubs/server/data")).start()
    private val base = server.baseUrl

    /**
     * Both API URLs must point at the local server before any activity or use case is built from
     * them.
     */
    init {
        System.setProperty("velnetec.apiUrl", "$base/api/")
        System.setProperty("velnetec.altApiUrl", "$base/api/")
    }

    /**
     * Every controller is kept so that stop can take each one through pause, stop and destroy
     * before the server is stopped.
     */
    private val started = mutableListOf<ActivityController<DecodingEmbed>>()

    @After
    fun stop() {
        started.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * Polls for up to 300 rounds of 100 ms looper time plus 10 ms of sleep and returns quietly on
     * timeout, so the caller's next assertion shows the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * The id also goes into the title "Episode <id>". Callers pass ids ending in nanoTime, so rows
     * and reports from earlier runs never match.
     */
    private fun start(link: String, id: String, position: String = "0", duration: Long = 0L): DecodingEmbed {
        val ixviRio = IxviRio(link, "Episode $id", "$base/img.png", id, "partner", position, duration)
        val intent = Intent(ContextApp.instance, DecodingEmbed::class.java).putExtra("IxviRio", ixviRio)
        return Robolectric.buildActivity(DecodingEmbed::class.java, intent).setup().also { started.add(it) }.get()
    }

    @Test
    fun anEmbedLinkIsDecodedAndOpensThePlayer() {
        // a first start: no catalogue is stored yet, so it is fetched first
        DatabaseService.getDatabase(ContextApp.instance).openHelper.writableDatabase.execSQL("DELETE FROM servers")
        val link = "$base/embed/plain.html"
        val activity = start(link, "decode-ok-${System.nanoTime()}")
        // peek leaves the intent in place, so nextStartedActivity below still gets it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val player = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        // The expected values are mode 0, the 720p url as the one played, the embed link and the
        // slug local. The referer is base with a trailing slash, and the origin is base without
        // it.
        assertEquals(listOf(0, "$base/media/sample.mp4?q=720", link, "local", "$base/", base),
            listOf(player.getIntExtra("mode", -1), player.getStringExtra("url"), player.getStringExtra("video_embebed"),
                player.getStringExtra("server"), player.getStringExtra("referer"), player.getStringExtra("origin")))
        // The qualities map is read with the untyped getSerializableExtra, which is deprecated.
        @Suppress("DEPRECATION")
        assertEquals(mapOf("720p" to "$base/media/sample.mp4?q=720", "360p" to "$base/media/sample.mp4?q=360"),
            player.getSerializableExtra("qualities"))
        // The decode screen finishes once it has handed off to the player.
        assertTrue(activity.isFinishing)
        val stored = runBlocking { AppModule(ContextApp.instance).provideLocalUseCase().getLocalCatalogServers() }
        assertTrue(stored.any { it.slug == "local" && "127.0.0.1" in it.domains })
    }

    @Test
    fun whileCastingTheDecodedVideoGoesBackToTheMainScreen() {
        // With the cast flag set, the decoded video goes to MainActivity instead of the player.
        ContextApp.context.setPlayCast(true)
        // the catalogue serves "localhost" as "doodstream", whose extractor is dood's: the page's
        // /pass_md5/ answer is fetched and completed with the decoder's url
        val link = base.replace("127.0.0.1", "localhost") + "/embed/dood.html"
        val id = "decode-cast-${System.nanoTime()}"
        // Position "1200" and duration 30000 must reach MainActivity's extras unchanged.
        val activity = start(link, id, "1200", 30_000L)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // As in the player case, the referer keeps the trailing slash of the link's base and the
        // origin drops it; video_ready is the decoder's url carrying the token.
        assertEquals(listOf("decoding_activity", id, "doodstream", "$base/media/sample.mp4?token=sample-token", link,
                link.removeSuffix("embed/dood.html"), link.removeSuffix("/embed/dood.html"), "1200"),
            listOf("activity_from", "video_id", "video_server", "video_ready", "video_embebed", "video_referer",
                "video_origin", "position").map { main.getStringExtra(it) })
        assertEquals(30_000L, main.getLongExtra("duration", 0L))
    }

    @Test
    fun aFailedDecodeShowsTheErrorWithRetryAndIsReportedOnce() {
        // The server has no removed.html, so every try fails with a 404.
        val link = "$base/embed/removed.html"
        val id = "decode-fail-${System.nanoTime()}"
        val activity = start(link, id)
        val retry = activity.findViewById<View>(R.id.action_button)
        // four tries, one second apart, then the error
        idleUntil { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
        // The subtitle shows the failure's message, which contains the HTTP status.
        assertTrue(activity.findViewById<TextView>(R.id.subtitle_text).text.contains("404"))
        // The report is posted apart from the screen's own work, so it is awaited separately.
        idleUntil { server.reports.any { it.get("link").asString == link } }

        // Retry hides the button at once and starts another round of tries.
        retry.performClick()
        assertEquals(View.GONE, retry.visibility)
        idleUntil { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, retry.visibility)
        // one report for the session, with the slug that the retries kept
        val reports = server.reports.filter { it.get("link").asString == link }
        // Filtering by link keeps other tests' reports out; the single entry must carry this
        // test's id as _id.
        assertEquals(listOf(listOf(id, "local")), reports.map { listOf(it.get("_id").asString, it.get("origin").asString) })
        // Neither failure started an activity.
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun eachServerKindIsDecodedByItsOwnExtractor() = runBlocking {
        // The use case is called directly, without the screen, with one slug and page per call.
        val decode = AppModule(ContextApp.instance).provideDecodeUseCase()
        // voe: the page only redirects, and the page it names holds the video
        assertEquals("$base/media/sample.mp4?from=voe", decode.getIxviRio("voe", "$base/embed/voe.html").getOrThrow().url)
        // filemoon: the video is in the page of the iframe
        assertEquals("$base/media/sample.mp4?from=filemoon", decode.getIxviRio("filemoon", "$base/embed/filemoon.html").getOrThrow().url)
        // any other server: its own page goes to the decoder, which finds nothing in these two
        assertEquals(listOf(false, false), listOf("voe.html", "filemoon.html").map {
            // getOrThrow succeeds even when nothing is found; the result's isSuccess carries the
            // outcome.
            decode.getIxviRio("other", "$base/embed/$it").getOrThrow().isSuccess
        })
    }
}
