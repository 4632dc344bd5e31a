/*
 * Runs DownloadMp4Service against a local HttpServer. It checks the service's notifications, its
 * broadcasts, the file written to the app's downloads folder and the record stored through the
 * local use case. The server sends half of clip.mp4 and then blocks on the release latch. That
 * lets a test see the running download's progress, or cancel it mid-file, before counting the
 * latch down. A LocalBroadcastManager receiver collects the complete and error actions, and
 * referers logs each request's Referer, so tests can tell which downloads reached the network.
 */
package com.dordavex.velnetec.presentation.service.download_service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.main_activity.MainActivity
import com.sun.net.httpserver.HttpServer
import di.AppModule
import java.io.File
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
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
class DownloadMp4ServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val body = ByteArray(200_000) { it.toByte() }
    /**
     * A count of one: a single countDown lets the blocked response finish. stop counts it down
     * too, so no handler is left waiting.
     */
    private val release = CountDownLatch(1)
    /**
     * Synchronized, because the server's handler threads append to it while the test thread reads
     * it.
     */
    private val referers = Collections.synchronizedList(mutableListOf<String?>())

    // Sends half of the file, then the rest once the test releases it.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/media/") { exchange ->
            referers += exchange.requestHeaders.getFirst("Referer")
            // Any path but clip.mp4 gets a 404 with no body, after its Referer has been recorded.
            if (!exchange.requestURI.path.endsWith("/clip.mp4")) {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
                return@createContext
            }
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { out ->
                out.write(body, 0, body.size / 2)
                out.flush()
                // Waits at most 20 s, then sends the rest anyway.
                release.await(20, TimeUnit.SECONDS)
                out.write(body, body.size / 2, body.size - body.size / 2)
            }
        }
        start()
    }
    private val baseUrl = "http://127.0.0.1:${server.address.port}/media"
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Synchronized for the same reason as referers, since broadcasts can be delivered while the
     * test thread reads.
     */
    private val broadcasts = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Registered once per test instance on the application's LocalBroadcastManager, for the two
     * actions the service reports at the end of a download.
     */
    init {
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                broadcasts += intent.action!!
            }
        }, IntentFilter().apply {
            addAction(DownloadMp4Service.ACTION_MP4_COMPLETE)
            addAction(DownloadMp4Service.ACTION_MP4_ERROR)
        })
    }

    @After
    fun stop() {
        release.countDown()
        server.stop(0)
    }

    // The intent that the player's download button sends.
    private fun start(url: String, name: String): ServiceController<DownloadMp4Service> {
        val intent = Intent(app, DownloadMp4Service::class.java).setAction("ACTION_SERVICE_START_MP4")
            .putExtra("url_mp4", url).putExtra("name_mp4", name).putExtra("image_mp4", "https://img.example/$name.png")
            .putExtra("origin_mp4", "https://embed.example").putExtra("refer_mp4", "https://embed.example/e/1")
        // The first command has start id 1. The cancel test sends its second command to the same
        // controller with id 2.
        return Robolectric.buildService(DownloadMp4Service::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Alternates draining the main looper with 20 ms sleeps. It fails once 20 s of real time pass
     * without the condition holding.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun records(title: String) = runBlocking {
        // Builds a new AppModule on each call and keeps only the records with the title the test
        // gave.
        AppModule(app).provideLocalUseCase().getAllDownloadsMp4().filter { it.title == title }
    }

    /**
     * Where a download named name is expected: name plus ".mp4" under the app's external Downloads
     * folder.
     */
    private fun file(name: String) = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "$name.mp4")

    @Test
    fun playerDownloadShowsProgressWithCancelAndSavesTheRecord() {
        val service = start("$baseUrl/clip.mp4", "mp4-saved")
        // Notification 3 is the running download. Progress above zero means the first half has
        // arrived while the server still holds back the rest.
        waitFor { (notifications.getNotification(3)?.extras?.getInt(Notification.EXTRA_PROGRESS) ?: 0) > 0 }
        val running = notifications.getNotification(3)
        assertEquals(3, shadowOf(service.get()).lastForegroundNotificationId)
        assertEquals(app.getString(R.string.video_download_message, "mp4-saved"), running.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.video_download_cancel), running.actions.single().title)
        // Exactly one request so far, and it carries the refer_mp4 extra as its Referer.
        assertEquals(listOf("https://embed.example/e/1"), referers)

        release.countDown()
        waitFor { records("mp4-saved").isNotEmpty() }
        val record = records("mp4-saved").single()
        assertEquals(listOf(file("mp4-saved").absolutePath, "mp4", 200_000L, "https://img.example/mp4-saved.png"),
            listOf(record.url, record.type, record.size, record.image))
        assertArrayEquals(body, file("mp4-saved").readBytes())
        // Only the complete action, with no error before it.
        assertEquals(listOf(DownloadMp4Service.ACTION_MP4_COMPLETE), broadcasts)
        waitFor { notifications.getNotification(7) != null }
        // On completion notification 3 is removed and notification 7 is posted. Its content intent
        // opens MainActivity with the saved file's path.
        assertNull(notifications.getNotification(3))
        val open = shadowOf(notifications.getNotification(7).contentIntent).savedIntent
        assertEquals(listOf(MainActivity::class.java.name, "com.dordavex.velnetec.ACTION_M3U8_OPEN", record.url),
            listOf(open.component!!.className, open.action, open.getStringExtra("extra_file_path")))
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun cancelFailureAndUnsafeNameLeaveNoFileNorRecord() {
        // cancelled from the notification's action while the file is half written
        val service = start("$baseUrl/clip.mp4", "mp4-cancelled")
        waitFor { notifications.getNotification(3)?.actions != null }
        // The cancel action's own intent is sent back to the running service as a second command,
        // as tapping the action would send it.
        service.withIntent(shadowOf(notifications.getNotification(3).actions.single().actionIntent).savedIntent).startCommand(0, 2)
        waitFor { broadcasts.isNotEmpty() }
        assertNull(notifications.getNotification(3))
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        // the server has no such file
        start("$baseUrl/missing.mp4", "mp4-missing")
        // Each failed run adds one error broadcast, so sizes 2 and 3 mark the second and third
        // runs as finished.
        waitFor { broadcasts.size == 2 }

        // a name that would leave the downloads folder is refused before any request
        start("$baseUrl/clip.mp4", "../mp4-outside")
        waitFor { broadcasts.size == 3 }

        assertEquals(List(3) { DownloadMp4Service.ACTION_MP4_ERROR }, broadcasts)
        // Only the cancelled and the missing download made requests. The unsafe name made none.
        assertEquals(2, referers.size)
        listOf("mp4-cancelled", "mp4-missing", "../mp4-outside").forEach {
            assertFalse(file(it).exists())
            assertTrue(records(it).isEmpty())
        }
    }
}
