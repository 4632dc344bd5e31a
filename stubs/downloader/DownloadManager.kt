// Stand-in for the video downloader (not served; renamed package downloader): a small real HLS/MP4 downloader.
// An .m3u8 is read (a master playlist leads to its highest-bandwidth variant), its segments are fetched with
// the task's headers and appended into one file; any other URL is saved as it is. Callbacks come on the main looper.
package downloader

import android.os.Handler
import android.os.Looper
import downloadlistener.DownloadListener
import downloadtask.DownloadTask
import downloadutils.ContextHolder
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class DownloadManager private constructor() {

    /** The app's listener; [listeners] are told the same. */
    var listener: DownloadListener? = null

    val listeners: MutableList<DownloadListener> = CopyOnWriteArrayList()

    @Volatile private var config = DownloadConfig()
    @Volatile private var client = OkHttpClient()
    private val executor = Executors.newCachedThreadPool(daemon("video-download"))
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val jobs = ConcurrentHashMap<DownloadTask, Job>()

    fun init(config: DownloadConfig) {
        this.config = config
        client = OkHttpClient.Builder()
            .connectTimeout(config.connectTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(config.readTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .build()
    }

    /** Starts [task] in the background with these request [headers]; a task that already runs is left alone. */
    fun startDownload(task: DownloadTask, headers: Map<String, String>) {
        val job = Job(task, headers)
        if (jobs.putIfAbsent(task, job) != null) return
        executor.execute(job)
    }

    /** Stops [task] if it runs: the partial file is deleted and the listeners get notifyDownloadCancel. */
    fun cancel(task: DownloadTask) {
        jobs[task]?.cancel()
    }

    private fun tell(block: (DownloadListener) -> Unit) {
        mainHandler.post {
            listener?.let(block)
            listeners.forEach(block)
        }
    }

    private class Segment(val url: HttpUrl, val offset: Long = -1, val length: Long = -1, val init: Boolean = false)

    private inner class Job(val task: DownloadTask, headers: Map<String, String>) : Runnable {
        // The client sets Host itself, right for each segment's own host.
        private val headers = headers.filterKeys { !it.equals("Host", ignoreCase = true) }
        private val calls = ConcurrentHashMap.newKeySet<Call>()
        @Volatile private var cancelled = false
        @Volatile private var segmentPool: ExecutorService? = null
        private var lastReport = 0L
        private var speedMark = 0L
        private var speedBytes = 0L

        fun cancel() {
            cancelled = true
            calls.forEach { it.cancel() }
            segmentPool?.shutdownNow()
        }

        override fun run() {
            var part: File? = null
            try {
                if (cancelled) throw IOException("cancelled")
                task.state = DownloadTask.State.RUNNING
                task.errorMsg = null
                task.httpCode = 0
                tell { it.notifyDownloadStart(task) }
                val dir = when {
                    task.saveDirPath.isNotBlank() -> File(task.saveDirPath)
                    config.downloadDir.isNotBlank() -> File(config.downloadDir)
                    else -> ContextHolder.defaultDownloadDir() ?: throw IOException("no folder to save to")
                }
                if (!dir.isDirectory && !dir.mkdirs()) throw IOException("cannot create $dir")
                var playlist: Pair<HttpUrl, String>? = null
                get(Segment(task.url.toHttpUrl())).use { first ->
                    if (isPlaylist(first)) {
                        playlist = first.request.url to first.body!!.string()
                    } else {
                        part = start(dir, ".mp4")
                        writeBody(first, part!!)
                    }
                }
                playlist?.let { (base, text) ->
                    val segments = mediaSegments(base, text)
                    // Fragmented MP4 segments (with an init section) make an MP4; others a transport stream.
                    part = start(dir, if (segments.any { it.init }) ".mp4" else ".ts")
                    writeSegments(segments, part!!)
                }
                if (cancelled) throw IOException("cancelled")
                val out = File(task.filePath)
                out.delete()
                if (part?.renameTo(out) != true) throw IOException("cannot rename $part to $out")
                task.fileSize = out.length()
                task.percent = 100f
                task.state = DownloadTask.State.COMPLETE
                tell { it.notifyDownloadComplete(task) }
            } catch (e: Exception) {
                part?.delete()
                if (cancelled) {
                    task.state = DownloadTask.State.CANCELLED
                    tell { it.notifyDownloadCancel(task) }
                } else {
                    val cause = (e as? ExecutionException)?.cause ?: e
                    task.errorMsg = cause.message ?: cause.javaClass.simpleName
                    task.state = DownloadTask.State.ERROR
                    tell { it.notifyDownloadError(task) }
                }
            } finally {
                segmentPool?.shutdownNow()
                jobs.remove(task, this)
            }
        }

        private fun start(dir: File, ext: String): File {
            val name = task.title.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().ifEmpty { "video" }
            task.filePath = File(dir, name + ext).absolutePath
            task.fileSize = 0
            speedMark = System.currentTimeMillis()
            return File(task.filePath + ".part").also { it.delete() }
        }

        /** A checked GET: throws (with the task's httpCode set) unless the answer is 2xx. */
        private fun get(segment: Segment): Response {
            val request = Request.Builder().url(segment.url).apply {
                headers.forEach { (name, value) -> header(name, value) }
                if (segment.offset >= 0) header("Range", "bytes=${segment.offset}-${segment.offset + segment.length - 1}")
            }.build()
            val call = client.newCall(request)
            calls.add(call)
            if (cancelled) call.cancel()
            try {
                val response = call.execute()
                if (!response.isSuccessful) {
                    response.close()
                    task.httpCode = response.code
                    throw IOException("HTTP ${response.code} for ${segment.url}")
                }
                return response
            } finally {
                calls.remove(call)
            }
        }

        private fun isPlaylist(response: Response): Boolean {
            val type = response.header("Content-Type").orEmpty().lowercase()
            return type.contains("mpegurl") ||
                response.request.url.encodedPath.lowercase().endsWith(".m3u8") ||
                response.peekBody(64).string().trimStart('\uFEFF', ' ', '\r', '\n').startsWith("#EXTM3U")
        }

        /** The segments of a media playlist; a master playlist is followed to its highest-bandwidth variant. */
        private fun mediaSegments(firstBase: HttpUrl, firstText: String): List<Segment> {
            var base = firstBase
            var text = firstText
            var depth = 0
            while (true) {
                val variant = bestVariant(base, text) ?: break
                if (++depth > 3) throw IOException("master playlists nested too deep")
                get(Segment(variant)).use { base = it.request.url; text = it.body!!.string() }
            }
            val segments = ArrayList<Segment>()
            var range: String? = null
            val ends = HashMap<HttpUrl, Long>()
            var lastMap: HttpUrl? = null
            for (raw in text.lines()) {
                val line = raw.trim()
                when {
                    line.isEmpty() -> {}
                    line.startsWith("#EXT-X-KEY") -> {
                        val method = attribute(line, "METHOD")
                        if (method != null && method != "NONE") throw IOException("encrypted playlist ($method) is not supported")
                    }
                    line.startsWith("#EXT-X-MAP") -> {
                        val uri = attribute(line, "URI") ?: throw IOException("EXT-X-MAP without URI")
                        if (attribute(line, "BYTERANGE") != null) throw IOException("byte-range init section is not supported")
                        val map = resolve(base, uri)
                        if (map != lastMap) segments += Segment(map, init = true)
                        lastMap = map
                    }
                    line.startsWith("#EXT-X-BYTERANGE:") -> range = line.substringAfter(':')
                    line.startsWith("#") -> {}
                    else -> {
                        val url = resolve(base, line)
                        val r = range
                        if (r == null) {
                            segments += Segment(url)
                        } else {
                            val length = r.substringBefore('@').trim().toLong()
                            val offset = if ('@' in r) r.substringAfter('@').trim().toLong() else ends[url] ?: 0L
                            ends[url] = offset + length
                            segments += Segment(url, offset, length)
                        }
                        range = null
                    }
                }
            }
            if (segments.none { !it.init }) throw IOException("playlist has no segments")
            return segments
        }

        private fun bestVariant(base: HttpUrl, text: String): HttpUrl? {
            var best: String? = null
            var bestBandwidth = -1L
            var pending: Long? = null
            for (raw in text.lines()) {
                val line = raw.trim()
                when {
                    line.startsWith("#EXT-X-STREAM-INF") ->
                        pending = attribute(line, "BANDWIDTH")?.toLongOrNull() ?: 0L
                    line.isEmpty() || line.startsWith("#") -> {}
                    pending != null -> {
                        if (pending > bestBandwidth) {
                            bestBandwidth = pending
                            best = line
                        }
                        pending = null
                    }
                }
            }
            return best?.let { resolve(base, it) }
        }

        private fun attribute(line: String, name: String): String? =
            Regex("""(?:^|[:,])$name=("[^"]*"|[^,]*)""").find(line)?.groupValues?.get(1)?.trim('"')

        private fun resolve(base: HttpUrl, uri: String): HttpUrl =
            base.resolve(uri) ?: throw IOException("cannot resolve segment URI $uri")

        private fun writeSegments(segments: List<Segment>, part: File) {
            val readers = config.concurrentReaders.coerceIn(1, 8)
            val pool = Executors.newFixedThreadPool(readers, daemon("video-segment")).also { segmentPool = it }
            if (cancelled) pool.shutdownNow()
            task.segmentsTotal = segments.size
            task.segmentsDone = 0
            val pending = ArrayDeque<Future<ByteArray>>()
            var next = 0
            part.outputStream().use { out ->
                for (i in segments.indices) {
                    while (next < segments.size && pending.size < readers) {
                        val segment = segments[next++]
                        pending.addLast(pool.submit(Callable { fetch(segment) }))
                    }
                    val bytes = await(pending.removeFirst())
                    out.write(bytes)
                    task.segmentsDone = i + 1
                    task.fileSize += bytes.size
                    task.percent = task.segmentsDone * 100f / task.segmentsTotal
                    progress(i == segments.lastIndex)
                }
            }
        }

        /** The future's value; gives up (cancelling it) as soon as the task is cancelled. */
        private fun <T> await(future: Future<T>): T {
            while (true) {
                if (cancelled) {
                    future.cancel(true)
                    throw IOException("cancelled")
                }
                try {
                    return future.get(200, TimeUnit.MILLISECONDS)
                } catch (_: TimeoutException) {
                }
            }
        }

        /** One segment's bytes, tried up to three times. */
        private fun fetch(segment: Segment): ByteArray {
            var attempt = 0
            while (true) {
                try {
                    return get(segment).use { it.body!!.bytes() }
                } catch (e: IOException) {
                    if (cancelled || ++attempt >= 3 || task.httpCode in 400..499) throw e
                }
            }
        }

        private fun writeBody(response: Response, part: File) {
            response.use {
                val body = it.body!!
                task.totalBytes = body.contentLength()
                body.byteStream().use { input ->
                    part.outputStream().use { out ->
                        val buffer = ByteArray(64 * 1024)
                        while (!cancelled) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            task.fileSize += n
                            if (task.totalBytes > 0) task.percent = task.fileSize * 100f / task.totalBytes
                            progress(false)
                        }
                    }
                }
                if (cancelled) throw IOException("cancelled")
                if (task.totalBytes >= 0 && task.fileSize != task.totalBytes) {
                    throw IOException("connection closed at ${task.fileSize} of ${task.totalBytes} bytes")
                }
                progress(true)
            }
        }

        /** Updates the speed and tells the listeners, at most every 200 ms unless [last]. */
        private fun progress(last: Boolean) {
            val now = System.currentTimeMillis()
            if (now - speedMark >= 500) {
                task.speed = (task.fileSize - speedBytes) * 1000 / (now - speedMark)
                speedMark = now
                speedBytes = task.fileSize
            }
            if (!last && now - lastReport < 200) return
            lastReport = now
            tell { it.notifyDownloadProgress(task) }
        }
    }

    companion object {
        @Volatile private var instance: DownloadManager? = null

        @JvmStatic
        fun getInstance(): DownloadManager =
            instance ?: synchronized(this) { instance ?: DownloadManager().also { instance = it } }

        private fun daemon(name: String) = java.util.concurrent.ThreadFactory { r ->
            Thread(r, name).apply { isDaemon = true }
        }
    }
}
