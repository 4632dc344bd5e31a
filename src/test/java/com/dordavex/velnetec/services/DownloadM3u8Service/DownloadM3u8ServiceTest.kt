/*
 * Runs DownloadM3u8Service under Robolectric with the extras a player sends, against a local
 * HttpServer that serves a two-segment playlist and a playlist whose second segment is missing.
 * The server records each request's Referer and holds the second segment until the release latch
 * opens, so a test can inspect the running notification while the download is halfway. A
 * local-broadcast receiver registered at construction collects completion and error actions. The
 * shadow NotificationManager gives notifications by id, and saved records are read through
 * AppModule. Every wait idles the main looper, and the teardown opens the latch before the server
 * is stopped.
 */
package com.dordavex.velnetec.services.DownloadM3u8Service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.dordavex.velnetec.R
import com.sun.net.httpserver.HttpServer
import di.AppModule
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class DownloadM3u8ServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * 1000 plus 1500 bytes make the 2500 saved as the record's size. With seg1 held, a progress of
     * 50 can only mean one of two segments done, because by bytes it would be 1000 of 2500, or 40.
     */
    private val segments = listOf(ByteArray(1000) { 1 }, ByteArray(1500) { 2 })
    /**
     * Counted down by the test once it has checked the halfway state, or by stop(). Until then the
     * seg1 handler blocks for up to 20 seconds.
     */
    private val release = CountDownLatch(1)
    /**
     * Synchronized because server threads append to it while the test thread reads it.
     */
    private val referers = Collections.synchronizedList(mutableListOf<String?>())

    // A playlist of two segments (the second waits for the test's release) and one of a missing segment.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A cached pool lets a request blocked on seg1 sit without stalling others. In the second
        // test, the broken playlist is served while the cancelled download's seg1 request still
        // waits.
        executor = Executors.newCachedThreadPool()
        createContext("/hls/") { exchange ->
            referers += exchange.requestHeaders.getFirst("Referer")
            // Dispatches on the last path segment only. gone.ts and any other name give null and
            // so a 404.
            val bytes = when (exchange.requestURI.path.substringAfterLast('/')) {
                "index.m3u8" -> "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\nseg0.ts\n#EXTINF:2,\nseg1.ts\n#EXT-X-ENDLIST\n".toByteArray()
                "broken.m3u8" -> "#EXTM3U\n#EXTINF:2,\nseg0.ts\n#EXTINF:2,\ngone.ts\n#EXT-X-ENDLIST\n".toByteArray()
                "seg0.ts" -> segments[0]
                "seg1.ts" -> segments[1].also { release.await(20, TimeUnit.SECONDS) }
                else -> null
            }
            // A length of -1 tells HttpServer there is no body, which is the case for a 404 here.
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            exchange.responseBody.use { if (bytes != null) it.write(bytes) }
        }
        start()
    }
    /**
     * Port 0 let the system choose a free port, which is read back from the bound address.
     */
    private val baseUrl = "http://127.0.0.1:${server.address.port}/hls"
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val broadcasts = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Only the two actions in the filter are recorded, so the list holds exactly the complete and
     * error reports of the services started here.
     */
    init {
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += intent.action!!
            }
        }, IntentFilter().apply {
            addAction("com.dordavex.velnetec.ACTION_M3U8_COMPLETE")
            addAction("com.dordavex.velnetec.ACTION_M3U8_ERROR")
        })
    }

    @After
    fun stop() {
        // The latch is opened first so a handler still blocked on seg1 can return. stop(0) does
        // not wait for open exchanges.
        release.countDown()
        server.stop(0)
    }

    // The intent that the player's download button sends.
    private fun start(url: String, name: String): ServiceController<DownloadM3u8Service> {
        val intent = Intent(app, DownloadM3u8Service::class.java).setAction("ACTION_SERVICE_START_M3U8")
            .putExtra("url_m3u8", url).putExtra("name_m3u8", name).putExtra("image_m3u8", "https://img.example/$name.png")
            .putExtra("origin_m3u8", "https://embed.example").putExtra("referer_m3u8", "https://embed.example/e/2")
        // Runs onCreate, then onStartCommand with flags 0 and start id 1. The returned controller
        // is kept so later intents reach the same service instance.
        return Robolectric.buildService(DownloadM3u8Service::class.java, intent).create().startCommand(0, 1)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Idling the main looper on each pass delivers what the service posted there,
            // including local broadcasts. The loop fails the test with "timed out" after 20
            // seconds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun records(title: String) = runBlocking {
        // Takes the first emission of the downloads flow, up to 1000 rows from offset 0, and keeps
        // rows with this exact title.
        AppModule(app).provideLocalUseCase().getAllDownloads(1000, 0).first().filter { it.title == title }
    }

    private fun folder(name: String) = File(app.getExternalFilesDir(null), "Video/Download/$name")

    @Test
    fun playerDownloadOfAPlaylistShowsProgressAndSavesTheRecord() {
        val service = start("$baseUrl/index.m3u8", "hls saved")
        // Notification id 4 is the running download. This wait passes only after seg0 is saved and
        // while seg1 is still held.
        waitFor { notifications.getNotification(4)?.extras?.getInt(Notification.EXTRA_PROGRESS) == 50 }
        val running = notifications.getNotification(4)
        assertEquals(4, shadowOf(service.get()).lastForegroundNotificationId)
        assertEquals(app.getString(R.string.downloading_text, "hls saved"), running.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.cancel_download), running.actions.single().title)

        release.countDown()
        waitFor { records("hls saved").isNotEmpty() }
        val record = records("hls saved").single()
        // The folder name has the space turned into an underscore, while the file keeps the name
        // as given.
        val file = File(folder("hls_saved"), "hls saved.ts")
        // The record's url is the local file path, and its size is 1000 + 1500 = 2500.
        assertEquals(listOf(file.absolutePath, "m3u8", 2500L, "https://img.example/hls saved.png"),
            listOf(record.url, record.type, record.size, record.image))
        assertArrayEquals(segments[0] + segments[1], file.readBytes())
        // Three requests, for the playlist and both segments, each carrying the referer extra.
        assertEquals(List(3) { "https://embed.example/e/2" }, referers)
        waitFor { broadcasts.isNotEmpty() }
        assertEquals(listOf("com.dordavex.velnetec.ACTION_M3U8_COMPLETE"), broadcasts)
        assertNull(notifications.getNotification(4))
        // Once done, the running notification 4 is gone and a completion notification is posted
        // under id 6.
        assertEquals(app.getString(R.string.download_notification_title),
            notifications.getNotification(6).extras.getString(Notification.EXTRA_TITLE))
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun cancelAndMissingSegmentReportAnErrorAndLeaveNoFileNorRecord() {
        // cancelled from the notification's action while the second segment is awaited
        val cancelled = start("$baseUrl/index.m3u8", "hls-cancelled")
        waitFor { notifications.getNotification(4)?.extras?.getInt(Notification.EXTRA_PROGRESS) == 50 }
        // Pulls the intent saved in the cancel action's PendingIntent and delivers it to the same
        // service as start id 2, as a tap on the action would.
        cancelled.withIntent(shadowOf(notifications.getNotification(4).actions.single().actionIntent).savedIntent).startCommand(0, 2)
        assertTrue(shadowOf(cancelled.get()).isStoppedBySelf)
        assertNull(notifications.getNotification(4))

        val failed = start("$baseUrl/broken.m3u8", "hls-failed")
        // Two error broadcasts: one from the cancel and one from the 404 on gone.ts.
        waitFor { broadcasts.size == 2 }
        assertEquals(List(2) { "com.dordavex.velnetec.ACTION_M3U8_ERROR" }, broadcasts)
        assertNull(notifications.getNotification(4))
        assertTrue(shadowOf(failed.get()).isStoppedBySelf)
        // Waited for rather than checked at once, since the cancelled download's files may still
        // be removed after the service has stopped.
        waitFor { folder("hls-cancelled").list()!!.isEmpty() }
        listOf("hls-cancelled", "hls-failed").forEach {
            assertTrue(folder(it).list()!!.isEmpty())
            assertTrue(records(it).isEmpty())
        }
    }
}
