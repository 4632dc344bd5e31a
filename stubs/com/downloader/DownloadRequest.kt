// Stand-in for PRDownloader (not served): one download, run on a background thread, reporting on the main looper.
package com.downloader

import okhttp3.Call
import java.io.File
import java.io.IOException

class DownloadRequest internal constructor(
    private val url: String,
    private val dirPath: String,
    private val fileName: String,
    private val headers: Map<String, String>
) {
    private var onStartOrResume: OnStartOrResumeListener? = null
    /**
     * Stored but never called, because this stub cannot pause, unlike PRDownloader, which can
     * pause and resume a download.
     */
    private var onPause: OnPauseListener? = null
    private var onCancel: OnCancelListener? = null
    private var onProgress: OnProgressListener? = null

    @Volatile private var cancelled = false
    @Volatile private var call: Call? = null
    private var id = 0

    fun setOnStartOrResumeListener(listener: OnStartOrResumeListener): DownloadRequest = apply { onStartOrResume = listener }
    fun setOnPauseListener(listener: OnPauseListener): DownloadRequest = apply { onPause = listener }
    fun setOnCancelListener(listener: OnCancelListener): DownloadRequest = apply { onCancel = listener }
    fun setOnProgressListener(listener: OnProgressListener): DownloadRequest = apply { onProgress = listener }

    /** Starts the download in the background and returns its id (for [PRDownloader.cancel]). */
    fun start(listener: OnDownloadListener): Int {
        id = PRDownloader.newId()
        PRDownloader.running[id] = this
        PRDownloader.executor.execute { run(listener) }
        return id
    }

    internal fun cancel() {
        cancelled = true
        call?.cancel()
    }

    private fun post(block: () -> Unit) {
        PRDownloader.mainHandler.post(block)
    }

    private fun run(listener: OnDownloadListener) {
        val file = File(dirPath, fileName)
        var error: Error? = null
        try {
            post { onStartOrResume?.onStartOrResume() }
            val config = PRDownloader.config
            val newCall = config.httpClient.newCall(url, headers, config.userAgent, config.connectTimeout, config.readTimeout)
            call = newCall
            if (cancelled) newCall.cancel()
            newCall.execute().use { response ->
                if (!response.isSuccessful) {
                    error = Error(true, false, response.code, "HTTP ${response.code} ${response.message}".trim())
                    return@use
                }
                val body = response.body ?: throw IOException("empty response")
                val total = body.contentLength()
                file.parentFile?.mkdirs()
                var done = 0L
                var lastReport = 0L
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (!cancelled) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            val now = System.currentTimeMillis()
                            if (now - lastReport >= 200) {
                                lastReport = now
                                val progress = Progress(done, total)
                                post { onProgress?.onProgress(progress) }
                            }
                        }
                    }
                }
                if (!cancelled) {
                    if (total >= 0 && done != total) throw IOException("connection closed at $done of $total bytes")
                    // Never a total of 0: callers divide by it.
                    if (done > 0) {
                        val progress = Progress(done, done)
                        post { onProgress?.onProgress(progress) }
                    }
                }
            }
        } catch (e: Exception) {
            if (!cancelled) error = Error(false, true, 0, e.message ?: e.javaClass.simpleName)
        } finally {
            PRDownloader.running.remove(id)
        }
        when {
            cancelled -> {
                file.delete()
                post { onCancel?.onCancel() }
            }
            error != null -> {
                file.delete()
                val e = error
                post { listener.onError(e) }
            }
            else -> post { listener.onDownloadComplete() }
        }
    }
}
