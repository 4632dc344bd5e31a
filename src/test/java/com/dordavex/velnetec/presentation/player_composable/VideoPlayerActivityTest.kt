/*
 * Exercises the Compose VideoPlayerActivity in URL mode (0) and file mode (1): what it loads, its
 * controls, its error and download dialogs, and what it saves on leaving. The controls have no
 * view ids. The helpers therefore walk the window's view tree to find the media3 PlayerView and
 * the Compose root, flatten the semantics tree, and click nodes by the start of their label.
 * Activities are opened through start and closed through leave, which keeps started current. stop
 * closes whatever is still open and deletes rows that playback produced. Positions are compared
 * with tolerances because the player clock keeps running between steps.
 */
package com.dordavex.velnetec.presentation.player_composable

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.service.download_service.DownloadMp4Service
import di.AppModule
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ApiStandInServer

/**
 * The Compose player: what it plays, its controls, its dialogs and the progress it saves. Media3
 * decodes nothing here, but it loads the stand-in's sample video and its clock runs.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {
    /**
     * A new server for each test instance, stopped in stop.
     */
    private val server = ApiStandInServer(File("stubs/server/data")).start()
    private val sample = server.baseUrl + "/media/sample.mp4?q=720"
    /**
     * The same use case reads the history rows and the download records that the activity writes.
     */
    private val localUseCase = AppModule(ContextApp.instance).provideLocalUseCase()

    private val started = mutableListOf<ActivityController<VideoPlayerActivity>>()

    /**
     * Closes the players that are still open (so that no work of Compose's main dispatcher is left
     * for the next test), and removes the rows that leaving them saved.
     */
    @After
    fun stop() {
        // Only players that reached a positive duration are expected to leave a row. The error
        // test shows that a video that never loaded saves none.
        val played = started.filter { it.get().player().duration > 0 }.map { it.intent.getStringExtra("video_id")!! }
        // toList takes a copy, because leave removes each controller from started while this loop
        // runs.
        started.toList().forEach { leave(it) }
        played.forEach { id ->
            idleUntil { savedRow(id) != null }
            savedRow(id)?.let { runBlocking { localUseCase.deleteVideo(it) } }
        }
        server.stop()
    }

    /** Destroys the player, as the system does once it has finished. */
    private fun leave(controller: ActivityController<VideoPlayerActivity>) {
        // Idling before and after the lifecycle calls lets pending Compose work run and the save
        // made on leaving get dispatched before the caller checks it.
        ShadowLooper.idleMainLooper()
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        started.remove(controller)
    }

    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** As DecodingEmbed starts it (mode 0). */
    private fun urlIntent(id: String, server: String = "local", qualities: HashMap<String, String> = HashMap()) =
        Intent(ContextApp.instance, VideoPlayerActivity::class.java).putExtra("mode", 0).putExtra("url", sample)
            .putExtra("name", "Sample $id").putExtra("video_id", id).putExtra("video_embebed", "https://host.example/e/$id")
            .putExtra("video_image", "img").putExtra("video_server", server).putExtra("server", server)
            .putExtra("position", "0").putExtra("qualities", qualities)

    private fun start(intent: Intent): VideoPlayerActivity =
        Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().also { started.add(it) }.get()

    /**
     * Finds the controller by the activity it holds. first throws if that activity was already
     * left.
     */
    private fun leave(activity: VideoPlayerActivity) = leave(started.first { it.get() == activity })

    /**
     * Depth-first search that checks the view itself before its children. It returns the first
     * view of the given type, or null if there is none.
     */
    private fun <T> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Waits until the PlayerView's player has a current media item, so callers can read its URI at
     * once. The !! throws if the window has no PlayerView.
     */
    private fun Activity.player(): Player {
        idleUntil { find(window.decorView, PlayerView::class.java)!!.player!!.currentMediaItem != null }
        return find(window.decorView, PlayerView::class.java)!!.player!!
    }

    /** The nodes of the screen, the outermost first. */
    private fun Activity.nodes(): List<SemanticsNode> {
        // Idling 50 ms first lets recompositions caused by the last action apply before the tree
        // is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        val root = find(window.decorView, ViewRootForTest::class.java)!!
        // Brings measurement and layout, and with them the semantics tree, up to date before it is
        // walked.
        root.measureAndLayoutForTest()
        // Pre-order: every node comes before its children. This is why click below treats the
        // first node with an OnClick action as the outermost clickable one.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return all(root.semanticsOwner.rootSemanticsNode)
    }

    /** The labels (content descriptions and texts) that the screen shows, each with its node. */
    private fun Activity.shown(): Map<String, SemanticsNode> = nodes().flatMap { node ->
        ((node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList()) +
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList())).map { it to node }
    }.toMap()

    /**
     * Runs the node's OnClick action directly instead of sending a touch. It throws if the node
     * has no such action.
     */
    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Matches by prefix, so a label like "1.5x" also matches a longer text that starts with it. If
     * no label matches, the outermost clickable node is tapped first and the search repeats. first
     * throws if the label is still missing. The closing 300 ms idle lets the screen react before
     * the next step.
     */
    private fun Activity.click(label: String) {
        // the controls hide after 5 s (of real time) untouched; a tap on the video shows them again
        if (shown().keys.none { it.startsWith(label) }) nodes().first { SemanticsActions.OnClick in it.config }.click()
        shown().entries.first { it.key.startsWith(label) }.value.click()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
    }

    /**
     * Reads the history row for the id on the test thread, or null if there is none.
     */
    private fun savedRow(uid: String) = runBlocking { localUseCase.getAllVideos().firstOrNull { it.uId == uid } }

    @Test
    fun aUrlPlaysAndItsProgressIsSavedOnLeaving() {
        val id = "player-url-${System.nanoTime()}"
        val activity = start(urlIntent(id))
        val player = activity.player()
        assertEquals(sample, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Waiting past 1 s means playback has really started before the seek.
        idleUntil { player.isPlaying && player.currentPosition > 1000 }
        assertTrue(player.isPlaying)

        // a seek (the player is ready again after it), more playing, then back
        activity.click("Forward 10s")
        // A forward seek from, say, 1.2 s lands at 11.2 s. Reaching 12.5 s shows that playing
        // resumed after the seek.
        idleUntil { player.currentPosition > 12_500 }
        // This value is read before leaving. The saved row must match it exactly, so the wait
        // below compares strings for equality.
        val leftAt = player.currentPosition
        activity.onBackPressedDispatcher.onBackPressed()
        leave(activity)
        idleUntil { savedRow(id)?.position == leftAt.toString() }

        val row = savedRow(id)!!
        // The row keeps the embed page URL, not the media URL, and the type "online".
        assertEquals(listOf(leftAt.toString(), "https://host.example/e/$id", "online"), listOf(row.position, row.url, row.type))
        // The duration stored is the player's duration for the sample, 30 s.
        assertEquals(30_000L, row.duration)
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        runBlocking { localUseCase.deleteVideo(row) }

        // a video that became ready makes the main screen ask Play for a review (here no Play Store answers)
        ShadowLog.clear()
        // The isFirstTime preference is set to true before MainActivity is built from the intent
        // that the player started.
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true).commit()
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        ShadowLooper.idleMainLooper()
        // The review request is seen only through the PlayCore log line, which ends with
        // requestInAppReview and the package name.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { it.msg.endsWith("requestInAppReview (${main.component!!.packageName})") })
    }

    @Test
    fun aDownloadedFilePlaysAndItsPositionGoesToItsDownloadRecord() {
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(File("stubs/server/data/media/sample.mp4").readBytes()) }
        val title = "clip-${System.nanoTime()}"
        val download = runBlocking {
            // first() takes the flow's first emission. The record is picked by its unique title to
            // get the id the database assigned.
            localUseCase.addDownload(Download(title, file.path, "img", "mp4", file.length(), 0L, 1L, 0L))
            localUseCase.getAllDownloads(100, 0).first().first { it.title == title }
        }
        // Mode 1 plays a file path. With type_video "download" and the record id as video_id, the
        // position goes to the download record instead of the history.
        val intent = Intent(ContextApp.instance, VideoPlayerActivity::class.java).putExtra("mode", 1).putExtra("path", file.path)
            .putExtra("name", title).putExtra("video_id", download.id.toString()).putExtra("type_video", "download")
        val activity = start(intent)
        val player = activity.player()
        assertEquals(file.path, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        idleUntil { player.currentPosition > 1000 }
        val leftAt = player.currentPosition
        activity.onBackPressedDispatcher.onBackPressed()
        leave(activity)
        // The record's currentMilliseconds must reach exactly the position read before leaving.
        idleUntil { runBlocking { localUseCase.getVideoMp4(download.id) }!!.currentMilliseconds == leftAt }

        val saved = runBlocking { localUseCase.getVideoMp4(download.id) }!!
        assertEquals(listOf(leftAt, 30_000L), listOf(saved.currentMilliseconds, saved.duration))
        // Playing a download writes no history row for its id.
        assertNull(savedRow(download.id.toString()))
        runBlocking { localUseCase.deleteDownload(saved) }
    }

    @Test
    fun controlsSeekChangeSpeedAndQualityAndLock() {
        val low = server.baseUrl + "/media/sample.mp4?q=360"
        val activity = start(urlIntent("player-controls-${System.nanoTime()}", qualities = hashMapOf("720p" to sample, "360p" to low)))
        val player = activity.player()
        // Waiting past 500 ms keeps the rewind from running into the start of the video.
        idleUntil { player.isPlaying && player.currentPosition > 500 }

        val before = player.currentPosition
        activity.click("Forward 10s")
        // Forward from, say, 600 ms lands near 10 600 ms. The 500 ms tolerance covers the time the
        // player runs during the click's idling.
        assertEquals(before + 10_000.0, player.currentPosition.toDouble(), 500.0)
        activity.click("Rewind 10s")
        // The wider 1 s tolerance covers play time across both clicks. Rewinding from near 10 700
        // ms gives about 700 ms against a before of 600.
        assertEquals(before.toDouble(), player.currentPosition.toDouble(), 1000.0)

        activity.click(activity.getString(R.string.player_menu))
        activity.click(activity.getString(R.string.player_speed))
        activity.click("1.5x")
        assertEquals(1.5f, player.playbackParameters.speed)

        // the other quality starts again where the first one was
        activity.click(activity.getString(R.string.player_menu))
        activity.click(activity.getString(R.string.player_quality))
        val switchedAt = player.currentPosition
        activity.click("360p")
        // The new source loads and then seeks, so the test waits until the position is back at the
        // point of the switch.
        idleUntil { player.currentPosition >= switchedAt }
        assertEquals(low, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(switchedAt.toDouble(), player.currentPosition.toDouble(), 1000.0)

        // locked, only the unlock button is left
        activity.click(activity.getString(R.string.player_lock))
        // While locked, the only label on screen is the unlock text.
        assertEquals(listOf(activity.getString(R.string.player_unlock)), activity.shown().keys.toList())
        activity.click(activity.getString(R.string.player_unlock))
        // Unlocking brings the seek controls back.
        assertTrue("Forward 10s" in activity.shown())
    }

    @Test
    fun aVideoThatCannotBeLoadedShowsTheErrorDialog() {
        // The url extra is replaced with a path the server has no file for.
        val intent = urlIntent("player-error-${System.nanoTime()}").putExtra("url", server.baseUrl + "/media/missing.mp4")
        val activity = start(intent)
        val error = activity.getString(R.string.error_reproduccion)
        idleUntil { error in activity.shown() }
        assertTrue(error in activity.shown())
        activity.click("Ok")
        assertFalse(error in activity.shown())
        // nothing played, so leaving puts nothing in the history
        leave(activity)
        // 200 ms of real time gives a background save the chance to happen before checking that
        // none did.
        Thread.sleep(200)
        assertNull(savedRow(intent.getStringExtra("video_id")!!))
    }

    @Test
    fun downloadNeedsASupportedServerAndThenPremiumOrAnAd() {
        shadowOf(ContextApp.instance).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With the server extra "filemoon", the download button only shows the
        // servidor_no_compatible message. "voe" below gets past that check.
        val unsupported = start(urlIntent("player-dl-1-${System.nanoTime()}", server = "filemoon"))
        unsupported.click(unsupported.getString(R.string.player_download))
        assertTrue(unsupported.getString(R.string.servidor_no_compatible) in unsupported.shown())

        // not premium: a rewarded ad comes first, and with no ad there is no download
        val activity = start(urlIntent("player-dl-2-${System.nanoTime()}", server = "voe"))
        activity.click(activity.getString(R.string.player_download))
        activity.click(activity.getString(R.string.button_warning_message_downloads_confirm))
        // No rewarded ad loads here, so the confirm only shows the error_ads_failed_load toast and
        // no service is started.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.error_ads_failed_load), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(ContextApp.instance).peekNextStartedService())

        // premium: the download starts at once (the page reads the premium state when it is drawn
        // again, at its next position update, every 500 ms)
        ContextApp.context.setIsPremium(true)
        // 800 ms of looper time, with matching real sleeps, covers at least one 500 ms redraw.
        repeat(8) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100) }
        activity.click(activity.getString(R.string.player_download))
        // nextStartedService removes the intent from the queue. After the earlier empty peek, this
        // is the first service started in this test.
        val service = shadowOf(ContextApp.instance).nextStartedService
        assertEquals(DownloadMp4Service::class.java.name, service.component!!.className)
        // url_mp4 carries the media URL of the video, not its embed page.
        assertEquals(listOf("ACTION_SERVICE_START_MP4", sample), listOf(service.action, service.getStringExtra("url_mp4")))
        assertTrue(activity.getString(R.string.descarga_en_progreso) in activity.shown())
    }
}
