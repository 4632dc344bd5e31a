// Stand-in for PRDownloader (not served): a small real HTTP downloader.
package com.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** Entry point: set the configuration, build requests, cancel a running one by its id. */
object PRDownloader {

    @Volatile
    internal var config: PRDownloaderConfig = PRDownloaderConfig.newBuilder().build()
        private set

    internal val executor: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "PRDownloader").apply { isDaemon = true }
    }

    internal val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val nextId = AtomicInteger(1)

    internal val running = ConcurrentHashMap<Int, DownloadRequest>()

    internal fun newId(): Int = nextId.getAndIncrement()

    /** The context is taken for the library's call shape; files go where each request says. */
    @JvmStatic
    fun initialize(@Suppress("UNUSED_PARAMETER") context: Context, config: PRDownloaderConfig) {
        this.config = config
    }

    /** A request for [url], saved as [dirPath]/[fileName]. */
    @JvmStatic
    fun download(url: String, dirPath: String, fileName: String): DownloadRequestBuilder =
        DownloadRequestBuilder(url, dirPath, fileName)

    /** Stops the download with this id (if it still runs), deletes its partial file and calls its cancel listener. */
    @JvmStatic
    fun cancel(downloadId: Int) {
        running[downloadId]?.cancel()
    }
}
