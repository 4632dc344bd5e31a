/*
 * Drives MainActivity's downloads tab. The records and files come from the local use case, and
 * in-process HTTP servers hold responses back with latches. The helpers open the tab, idle the
 * main looper with real sleeps, bind every adapter row to read its title, and poll conditions;
 * started drains the intents or services the activity has started. The tests cover paging by
 * twenty, playing and deleting, a record whose file is gone, and a download saved while the list
 * is open. They also cancel running mp4 and playlist downloads from their rows.
 */
package com.dordavex.velnetec.presentation.download_fragment

import android.app.Application
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.ItemVideoBinding
import com.dordavex.velnetec.R
import com.dordavex.velnetec.core.local.Download
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.service.download_service.DownloadMp4Service
import com.dordavex.velnetec.services.DownloadM3u8Service.DownloadM3u8Service
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sun.net.httpserver.HttpServer
import di.AppModule
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DownloadFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Records are written and read through the same local use case that AppModule builds for the
     * app.
     */
    private val useCase = AppModule(app).provideLocalUseCase()
    /**
     * Set by openDownloads; started intents and services are read from it.
     */
    private lateinit var main: MainActivity

    // Saves downloads as the services do: a file and its record, the last one newest.
    private fun save(vararg titles: String) = runBlocking {
        // Each title gets its own folder Video/Download/<title>/ under the app's external files
        // dir, holding a 10-byte .ts file, and a record whose url is that file's absolute path.
        titles.forEach { title ->
            val file = File(app.getExternalFilesDir(null), "Video/Download/$title/$title.ts")
            file.parentFile!!.mkdirs()
            file.writeBytes(ByteArray(10))
            useCase.addDownload(Download(title, file.absolutePath, "", "m3u8", 10L, 0L, System.currentTimeMillis(), 0L))
        }
    }

    /**
     * Looks through one page of 1000 records; it gives null when no record has the title, and
     * singleOrNull also gives null if two share it.
     */
    private fun record(title: String) = runBlocking { useCase.getAllDownloads(1000, 0).first().singleOrNull { it.title == title } }

    /**
     * Commits the first-time flag, builds MainActivity, switches the bottom navigation to
     * downloads, and checks that the host's primary fragment is DownloadFragment before returning
     * the list.
     */
    private fun openDownloads(): RecyclerView {
        ContextApp.context.prefs.edit().putBoolean(ContextApp.context.isFirstTime, true).commit()
        main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId = R.id.btm_download
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is DownloadFragment)
        return main.findViewById(R.id.rvDownload)
    }

    /**
     * Ten rounds of 20 ms looper time and 20 ms sleep, about 200 ms, so work on other threads can
     * post back to the main thread.
     */
    private fun idle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    // The rows as the list binds them.
    private fun rows(list: RecyclerView): List<ItemVideoBinding> {
        // A new holder is created and bound for every position, so rows off screen are read too
        // and the list's own views are left alone.
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position))
                .also { adapter.bindViewHolder(it, position) }.itemView.let(ItemVideoBinding::bind)
        }
    }

    /**
     * Filtering by prefix keeps rows written by other tests out of the comparison.
     */
    private fun titles(list: RecyclerView, prefix: String) =
        rows(list).map { it.downloadName.text.toString() }.filter { it.startsWith(prefix) }

    /**
     * single fails if the title is missing or appears twice.
     */
    private fun row(list: RecyclerView, title: String) = rows(list).single { it.downloadName.text.toString() == title }

    /**
     * Scrolls to the last row four times, idling after each, so each page loaded at the end can
     * pull in the next.
     */
    private fun scrollToEnd(list: RecyclerView) {
        repeat(4) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            idle()
        }
    }

    /**
     * Up to 50 idles, about ten seconds, skipped once the condition holds; the condition is
     * asserted at the end.
     */
    private fun await(condition: () -> Boolean) {
        repeat(50) { if (!condition()) idle() }
        assertTrue(condition())
    }

    // Takes (and so clears) what was started so far.
    private fun started(next: () -> Intent?) = generateSequence(next).toList()

    /**
     * Presses the confirm button of the newest alert dialog, then idles so the deletion can run.
     */
    private fun confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.dialogConfirm).performClick()
        idle()
    }

    @Test
    fun downloadsScreenListsPagesPlaysAndDeletes() {
        // %02d keeps the titles in order from screen-00 to screen-24.
        val saved = (0 until 25).map { "screen-%02d".format(it) }
        save(*saved.toTypedArray())
        val list = openDownloads()
        // the newest page of twenty first, the rest when the list is scrolled to its end
        assertEquals(saved.reversed().take(20), titles(list, "screen-"))
        scrollToEnd(list)
        assertEquals(saved.reversed(), titles(list, "screen-"))

        // a tap plays the file in the player's local mode
        started { shadowOf(main).nextStartedActivity }
        // The starts drained just above mean the next started activity is the one from this tap.
        row(list, "screen-24").root.performClick()
        await { shadowOf(main).peekNextStartedActivity() != null }
        val play = shadowOf(main).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, play.component!!.className)
        // Local mode is 1, and the path is the record's url, the absolute path of the file saved
        // above.
        assertEquals(listOf(record("screen-24")!!.url, 1, "screen-24"),
            listOf(play.getStringExtra("path"), play.getIntExtra("mode", 0), play.getStringExtra("name")))

        // deleting, once confirmed, removes the file, its folder and the record
        val file = File(record("screen-23")!!.url)
        // The row's cancel button only asks for confirmation; nothing is deleted until
        // confirmDialog.
        row(list, "screen-23").cancelDownload.performClick()
        confirmDialog()
        await { record("screen-23") == null && "screen-23" !in titles(list, "screen-") }
        // Both the file and its own title folder must be gone.
        assertFalse(file.exists())
        assertFalse(file.parentFile!!.exists())
    }

    @Test
    fun playingARecordWhoseFileIsGoneRemovesTheRecord() {
        save("gone-file")
        // Only the file is deleted; the record stays, so the row is still listed.
        File(record("gone-file")!!.url).delete()
        val list = openDownloads()
        started { shadowOf(main).nextStartedActivity }
        row(list, "gone-file").root.performClick()
        // The tap removes the record and its row instead of playing.
        await { record("gone-file") == null && titles(list, "gone-file").isEmpty() }
        // null here means no player was started.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aDownloadSavedWhileTheListIsOpenComesFirstAndPagingStillReachesEveryRecord() {
        // 45 rows, so reaching the end takes three pages of twenty.
        val saved = (0 until 45).map { "open-%02d".format(it) }
        save(*saved.toTypedArray())
        val list = openDownloads()
        // Saved after the list is open; it must appear without the tab being reopened.
        save("open-new")
        await { "open-new" in titles(list, "open-") }
        assertEquals("open-new", titles(list, "open-").first())
        scrollToEnd(list)
        // The new row on top must not upset paging: all 46 rows appear once each, newest first.
        assertEquals(listOf("open-new") + saved.reversed(), titles(list, "open-"))
    }

    @Test
    fun cancellingARunningDownloadFromTheListStopsIt() {
        // Holds the response open after half its bytes until the finally block releases it.
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/media/slow.mp4") { exchange ->
                exchange.sendResponseHeaders(200, 200_000)
                exchange.responseBody.use {
                    it.write(ByteArray(100_000))
                    it.flush()
                    release.await(20, TimeUnit.SECONDS)
                }
            }
            start()
        }
        try {
            val list = openDownloads()
            val url = "http://127.0.0.1:${server.address.port}/media/slow.mp4"
            // Started with the start action and the url_mp4 and name_mp4 extras.
            val service = Robolectric.buildService(DownloadMp4Service::class.java,
                Intent(app, DownloadMp4Service::class.java).setAction("ACTION_SERVICE_START_MP4")
                    .putExtra("url_mp4", url).putExtra("name_mp4", "running-mp4")).create().startCommand(0, 1)
            await { titles(list, "running-mp4").isNotEmpty() }
            val running = row(list, "running-mp4")
            // A running download's size column shows a percentage.
            assertTrue(running.downloadSize.text.endsWith("%"))

            running.cancelDownload.performClick()
            confirmDialog()
            // The row leaves the list at once, before the service has stopped.
            assertEquals(emptyList<String>(), titles(list, "running-mp4"))
            // The confirmed cancel starts the mp4 service with a cancel intent; Robolectric only
            // records it, so it is delivered to the running service by hand.
            val cancel = started { shadowOf(main).nextStartedService }.single { it.component?.className == DownloadMp4Service::class.java.name }
            service.withIntent(cancel).startCommand(0, 2)
            // The service called stopSelf in answer to the cancel.
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            // The partial file, named name_mp4 plus .mp4 in the app's Downloads dir, must be
            // removed.
            val partial = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "running-mp4.mp4")
            await { !partial.exists() }
            assertEquals(null, record("running-mp4"))
        } finally {
            // Released in finally so the blocked handler lets server.stop return even when the
            // test fails.
            release.countDown()
            server.stop(0)
        }
    }

    @Test
    fun aRunningPlaylistDownloadShowsItsRowIsCancelledThereAndAnotherComesBackSaved() {
        val release = CountDownLatch(1)
        // a playlist of two segments, the second held back until the test's release
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            executor = Executors.newCachedThreadPool()
            createContext("/hls/") { exchange ->
                val bytes = when (exchange.requestURI.path.substringAfterLast('/')) {
                    "index.m3u8" -> "#EXTM3U\n#EXTINF:2,\nseg0.ts\n#EXTINF:2,\nseg1.ts\n#EXT-X-ENDLIST\n".toByteArray()
                    else -> ByteArray(1000).also { if (exchange.requestURI.path.endsWith("seg1.ts")) release.await(20, TimeUnit.SECONDS) }
                }
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        // as the player's download button sends it
        fun download(name: String) = Robolectric.buildService(DownloadM3u8Service::class.java,
            Intent(app, DownloadM3u8Service::class.java).setAction("ACTION_SERVICE_START_M3U8")
                .putExtra("url_m3u8", "http://127.0.0.1:${server.address.port}/hls/$name/index.m3u8").putExtra("name_m3u8", name)
                .putExtra("image_m3u8", "").putExtra("origin_m3u8", "").putExtra("referer_m3u8", "")
        ).create().startCommand(0, 1)
        try {
            val list = openDownloads()
            val cancelled = download("running-hls")
            // Waits for both the row and 50%: one of the two segments is done.
            await { titles(list, "running-hls").isNotEmpty() && row(list, "running-hls").downloadSize.text == "50%" }
            // The type column of a playlist download reads m3u8.
            assertEquals("m3u8", row(list, "running-hls").videoType.text)

            row(list, "running-hls").cancelDownload.performClick()
            confirmDialog()
            assertEquals(emptyList<String>(), titles(list, "running-hls"))
            // As with mp4, the cancel intent is only recorded and is delivered to the running
            // service by hand.
            val stop = started { shadowOf(main).nextStartedService }.single { it.component?.className == DownloadM3u8Service::class.java.name }
            cancelled.withIntent(stop).startCommand(0, 2)
            assertTrue(shadowOf(cancelled.get()).isStoppedBySelf)
            // The title's folder under Video/Download stays in place but is emptied.
            await { File(app.getExternalFilesDir(null), "Video/Download/running-hls").list()!!.isEmpty() }
            assertEquals(null, record("running-hls"))

            // A second download from the same server, this time left to finish.
            download("saved-hls")
            await { titles(list, "saved-hls").isNotEmpty() && row(list, "saved-hls").downloadSize.text == "50%" }
            // Opening the latch lets seg1.ts through; it stays open, so later requests are not
            // held.
            release.countDown()
            // Finished: a record exists and the size column no longer ends with %.
            await { record("saved-hls") != null && !row(list, "saved-hls").downloadSize.text.endsWith("%") }
        } finally {
            release.countDown()
            server.stop(0)
        }
    }

    @Test
    fun aPlaylistLinkPastedInTheSearchFieldIsDownloadedWithoutOriginNorReferer() {
        // Synchronized because the server's thread adds to it while the test thread reads it.
        val headers = Collections.synchronizedList(mutableListOf<String?>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/hls/") { exchange ->
                headers += listOf("Origin", "Referer").map { exchange.requestHeaders.getFirst(it) }
                val bytes = if (exchange.requestURI.path.endsWith(".m3u8")) "#EXTM3U\n#EXTINF:2,\nseg0.ts\n#EXT-X-ENDLIST\n".toByteArray()
                    else ByteArray(1000)
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        try {
            val list = openDownloads()
            // Setting the text alone makes the screen start the service; no button is pressed.
            main.findViewById<EditText>(R.id.searchVideos).setText("http://127.0.0.1:${server.address.port}/hls/index.m3u8")
            // The intent the screen built is only recorded, so it is run by hand.
            val start = started { shadowOf(main).nextStartedService }.single { it.component?.className == DownloadM3u8Service::class.java.name }
            Robolectric.buildService(DownloadM3u8Service::class.java, start).create().startCommand(0, 1)
            // The screen chooses the download's name, so the test reads it from the intent.
            val name = start.getStringExtra("name_m3u8")!!
            await { record(name) != null && titles(list, name).isNotEmpty() }
            // Two requests, the playlist and its one segment, each add two null headers: four
            // nulls in all.
            assertEquals(List(4) { null }, headers)
        } finally {
            server.stop(0)
        }
    }
}
