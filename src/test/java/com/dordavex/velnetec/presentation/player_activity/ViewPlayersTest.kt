/*
 * Starts the two ExoPlayer 2 View players, URLVideoPlayer and VideoPlayer, from their makeIntent
 * with the extras their callers pass, and checks what they load, show and save. Media comes from
 * an ApiStandInServer that reads stubs/server/data. Every activity is opened through start, which
 * records its controller in started. The @After can then close each one and remove the history
 * rows that closing wrote through the local use case. idleUntil advances the main looper in steps,
 * so player callbacks and database writes made off the test thread land before each assertion.
 */
package com.dordavex.velnetec.presentation.player_activity

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import di.AppModule
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The older View players (ExoPlayer 2), as their makeIntent starts them.
 */
@RunWith(RobolectricTestRunner::class)
class ViewPlayersTest {
    /**
     * The server starts when the test instance is built. JUnit makes one instance per test, so
     * each test gets its own server, and stop shuts it down.
     */
    private val server = ApiStandInServer(File("stubs/server/data")).start()
    /**
     * The q query value is the only difference between the 720 and 360 URLs of the same file in
     * the quality test.
     */
    private val sample = server.baseUrl + "/media/sample.mp4?q=720"

    private val started = mutableListOf<ActivityController<out AppCompatActivity>>()
    private val useCase = AppModule(ContextApp.instance).provideLocalUseCase()

    /** Closes the players (the URL player saves its progress as it closes: those rows are removed). */
    @After
    fun stop() {
        // Only players that reached a positive duration are expected to have saved a row. Their
        // ids are collected while the activities are still alive, before the controllers are
        // destroyed.
        val ids = started.filter { (it.get().findViewById<PlayerView>(R.id.story_video_view)?.player?.duration ?: 0) > 0 }
            .map { it.intent.getStringExtra("video_id")!! }
        started.forEach { it.pause().stop().destroy() }
        ids.forEach { id ->
            idleUntil { runBlocking { useCase.getCountByUId(id) } > 0 }
            // Exactly one row per video id, so closing must not write the progress twice.
            assertEquals(1, runBlocking { useCase.getCountByUId(id) })
            // Every row with this uId is deleted, so later runs start with a count of zero for
            // their own ids.
            runBlocking { useCase.getAllVideos().filter { it.uId == id }.forEach { useCase.deleteVideo(it) } }
        }
        server.stop()
    }

    private fun <T : AppCompatActivity> start(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { started.add(it) }.get()

    /**
     * Polls at most 200 times. Each round idles the main looper by 50 ms of its clock and sleeps
     * 10 ms of real time. If the condition never holds it returns silently, and the following
     * assertion reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * The URI of the loaded media item. It throws if nothing is loaded.
     */
    private val Player.uri get() = currentMediaItem!!.localConfiguration!!.uri.toString()

    /** A video of an embed page, with the extras that its callers give it. */
    private fun urlIntent() = URLVideoPlayer.makeIntent(ContextApp.instance).putExtra("url", sample).putExtra("name", "Sample")
        .putExtra("video_id", "view-url-${System.nanoTime()}").putExtra("position", "0")
        .putExtra("referer", server.baseUrl + "/").putExtra("origin", server.baseUrl).putExtra("video_embebed", sample)
        .putExtra("video_image", "img").putExtra("video_server", "local").putExtra("server", "local")

    @Test
    fun bothViewPlayersStartFromTheirMakeIntentAndPlay() {
        val urlPlayer = start(URLVideoPlayer::class.java, urlIntent())
        val player = urlPlayer.findViewById<PlayerView>(R.id.story_video_view).player!!
        assertEquals(sample, player.uri)
        assertEquals("Sample", urlPlayer.findViewById<TextView>(R.id.tv_tittle).text.toString())
        idleUntil { player.isPlaying }
        assertTrue(player.isPlaying)

        // The local player gets a temporary copy of the sample. Its path differs from the server
        // URL, so the uri assertion tells the two sources apart.
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(File("stubs/server/data/media/sample.mp4").readBytes()) }
        val localId = "view-local-${System.nanoTime()}"
        val local = VideoPlayer.makeIntent(ContextApp.instance).putExtra("path", file.path).putExtra("video_title", "Clip")
            .putExtra("video_id", localId)
        val videoPlayer = start(VideoPlayer::class.java, local)
        val localPlayer = videoPlayer.findViewById<PlayerView>(R.id.player_view).player!!
        assertEquals(file.path, localPlayer.uri)
        assertEquals("Clip", videoPlayer.findViewById<TextView>(R.id.title_Video).text.toString())
        idleUntil { localPlayer.isPlaying }
        assertTrue(localPlayer.isPlaying)

        // Back starts MainActivity and finishes the player. This exit is what writes the position
        // checked below.
        videoPlayer.onBackPressedDispatcher.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(videoPlayer).nextStartedActivity.component!!.className)
        assertTrue(videoPlayer.isFinishing)
        // leaving saved the local video's position
        idleUntil { runBlocking { useCase.getCountByUId(localId) } > 0 }
        // single fails if leaving wrote no row, or more than one, for this id.
        val saved = runBlocking { useCase.getRecent() }.single { it.uId == localId }
        assertEquals(file.path, saved.url)
        runBlocking { useCase.deleteVideo(saved) }
    }

    @Test
    fun theQualityListOfTheUrlPlayerSwitchesToTheChosenUrlWhereItWas() {
        val low = server.baseUrl + "/media/sample.mp4?q=360"
        val intent = urlIntent().putExtra("calidades", hashMapOf("720p" to sample, "360p" to low))
        val activity = start(URLVideoPlayer::class.java, intent)
        val player = activity.findViewById<PlayerView>(R.id.story_video_view).player!!
        // Waits until past 2 s, so a switch that restarted the video from zero would break the
        // equality at the end.
        idleUntil { player.currentPosition > 2000 }

        activity.findViewById<android.view.View>(R.id.li_btn_quality).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rv_quality)
        // Measured and laid out by hand at 400 by 400 so that the view holders exist. Without a
        // layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 400, 400)
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        // The rows come out as 360p then 720p, even though the map was built with 720p first.
        assertEquals(listOf("360p", "720p"), rows.map { it.findViewById<TextView>(R.id.name_calidad).text.toString() })
        val at = player.currentPosition
        rows[0].performClick()
        assertEquals(low, player.uri)
        // The switch must keep the position that was read just before the click.
        assertEquals(at, player.currentPosition)
    }
}
