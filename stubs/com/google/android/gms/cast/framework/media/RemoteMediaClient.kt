// Stand-in for the Google Cast SDK (not available here): the stand-in receiver of a cast session. It
// records what is loaded (the MediaInfo), the position, volume and player state; load, play, pause,
// seek and stop change them and are reported to the registered Callbacks and Listeners and through
// the returned PendingResults, on the main looper. A load fetches the media's URL (contentUrl, else
// contentId) with a plain HTTP GET in the background and records what came (urlCheck): the receiver
// plays when the first bytes arrive and goes idle with an error when they can't be had. Playing
// media reaches its end (idle, finished) when its duration is known.
package com.google.android.gms.cast.framework.media

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class RemoteMediaClient internal constructor() {

    /**
     * This stub's Callback declares only onStatusUpdated, whereas the real Cast SDK Callback also
     * declares onMetadataUpdated, onQueueStatusUpdated, onPreloadStatusUpdated,
     * onSendingRemoteMediaRequest and onAdBreakStatusUpdated; here those events reach only a
     * registered Listener.
     */
    abstract class Callback {
        open fun onStatusUpdated() {}
    }

    interface Listener {
        fun onStatusUpdated()

        fun onMetadataUpdated()

        fun onQueueStatusUpdated()

        fun onPreloadStatusUpdated()

        fun onSendingRemoteMediaRequest()

        fun onAdBreakStatusUpdated()
    }

    interface MediaChannelResult : Result

    /** What the receiver got when it fetched a loaded URL: the HTTP code and the first bytes, or the error. */
    class UrlCheck(val url: String, val httpCode: Int, val contentType: String?, val firstBytes: ByteArray, val error: String?) {
        val playable: Boolean get() = error == null && httpCode in 200..299 && firstBytes.isNotEmpty()

        override fun toString(): String =
            if (error != null) "$url: $error" else "$url: HTTP $httpCode, $contentType, ${firstBytes.size} first bytes"
    }

    private class ChannelResult(override val status: Status) : MediaChannelResult

    private val main = Handler(Looper.getMainLooper())
    private val callbacks = CopyOnWriteArrayList<Callback>()
    private val listeners = CopyOnWriteArrayList<Listener>()
    private val reachEnd = Runnable { finish() }
    private var loadCount = 0
    private var playWhenReady = false
    private var anchorPosition = 0L
    private var anchorTime = 0L

    var mediaInfo: MediaInfo? = null
        private set

    var playerState: Int = MediaStatus.PLAYER_STATE_UNKNOWN
        private set

    var idleReason: Int = MediaStatus.IDLE_REASON_NONE
        private set

    /** The stream volume last set, 0.0 to 1.0. */
    var volume: Double = 1.0
        private set

    /** The fetch of the last loaded URL; null until it is done. */
    @Volatile
    var urlCheck: UrlCheck? = null
        private set

    val approximateStreamPosition: Long
        get() {
            if (playerState != MediaStatus.PLAYER_STATE_PLAYING) return anchorPosition
            return clamp(anchorPosition + SystemClock.elapsedRealtime() - anchorTime)
        }

    fun registerCallback(callback: Callback) {
        if (callback !in callbacks) callbacks.add(callback)
    }

    fun unregisterCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    fun addListener(listener: Listener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun load(request: MediaLoadRequestData): PendingResult<MediaChannelResult> {
        val result = PendingResult<MediaChannelResult>()
        val info = request.mediaInfo ?: return result.also { it.setResult(ChannelResult(Status(FAILED, "No media to load"))) }
        sending()
        val load = ++loadCount
        mediaInfo = info
        urlCheck = null
        playWhenReady = true
        moveTo(0L)
        setState(MediaStatus.PLAYER_STATE_BUFFERING)
        main.post { listeners.forEach { it.onMetadataUpdated() } }
        val url = info.contentUrl ?: info.contentId
        // Unlike the real client, which sends the load request to the Cast receiver so that the
        // receiver device fetches and plays the media, this stub fetches the URL from the phone on
        // a background thread. It then sets the player state from that fetch alone.
        fetcher.execute {
            val check = fetch(url)
            Log.i(TAG, "Receiver fetched $check")
            main.post { loaded(load, check, result) }
        }
        return result
    }

    fun play(): PendingResult<MediaChannelResult> = request {
        playWhenReady = true
        if (playerState == MediaStatus.PLAYER_STATE_PAUSED) setState(MediaStatus.PLAYER_STATE_PLAYING)
    }

    fun pause(): PendingResult<MediaChannelResult> = request {
        playWhenReady = false
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) setState(MediaStatus.PLAYER_STATE_PAUSED)
    }

    fun seek(position: Long): PendingResult<MediaChannelResult> = seek(position, RESUME_STATE_UNCHANGED)

    fun seek(position: Long, resumeState: Int): PendingResult<MediaChannelResult> = request {
        moveTo(clamp(position.coerceAtLeast(0L)))
        if (resumeState == RESUME_STATE_PLAY) playWhenReady = true
        val state = if (resumeState == RESUME_STATE_PLAY && playerState == MediaStatus.PLAYER_STATE_PAUSED) {
            MediaStatus.PLAYER_STATE_PLAYING
        } else {
            playerState
        }
        setState(state)
    }

    fun stop(): PendingResult<MediaChannelResult> = request {
        playWhenReady = false
        setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED)
    }

    fun setStreamVolume(volume: Double): PendingResult<MediaChannelResult> = request {
        this.volume = volume.coerceIn(0.0, 1.0)
        notifyStatus()
    }

    /** A command on the loaded media: fails when nothing is loaded or the receiver is idle. */
    private fun request(change: () -> Unit): PendingResult<MediaChannelResult> {
        val result = PendingResult<MediaChannelResult>()
        if (mediaInfo == null || playerState == MediaStatus.PLAYER_STATE_IDLE) {
            result.setResult(ChannelResult(Status(FAILED, "No media session on the receiver")))
            return result
        }
        sending()
        change()
        result.setResult(ChannelResult(Status(SUCCESS)))
        return result
    }

    private fun loaded(load: Int, check: UrlCheck, result: PendingResult<MediaChannelResult>) {
        if (load != loadCount) {
            result.setResult(ChannelResult(Status(FAILED, "Replaced by a later load")))
            return
        }
        urlCheck = check
        if (playerState != MediaStatus.PLAYER_STATE_BUFFERING) {
            result.setResult(ChannelResult(Status(FAILED, "Stopped before it could play")))
        } else if (check.playable) {
            setState(if (playWhenReady) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_PAUSED)
            result.setResult(ChannelResult(Status(SUCCESS)))
        } else {
            setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_ERROR)
            result.setResult(ChannelResult(Status(FAILED, check.toString())))
        }
    }

    private fun finish() {
        playWhenReady = false
        setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED)
    }

    /** Keeps the position reached, then reports the new state. */
    private fun setState(state: Int, reason: Int = MediaStatus.IDLE_REASON_NONE) {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) moveTo(approximateStreamPosition)
        playerState = state
        idleReason = if (state == MediaStatus.PLAYER_STATE_IDLE) reason else MediaStatus.IDLE_REASON_NONE
        main.removeCallbacks(reachEnd)
        val duration = mediaInfo?.streamDuration ?: -1L
        // A real receiver goes idle with reason finished when playback actually reaches the end.
        // This stub instead posts a timer for the remaining streamDuration, so media without a
        // positive duration stays in the playing state until it is paused, stopped or replaced.
        if (state == MediaStatus.PLAYER_STATE_PLAYING && duration > 0) {
            main.postDelayed(reachEnd, (duration - anchorPosition).coerceAtLeast(0L))
        }
        notifyStatus()
    }

    private fun moveTo(position: Long) {
        anchorPosition = position
        anchorTime = SystemClock.elapsedRealtime()
    }

    private fun clamp(position: Long): Long {
        val duration = mediaInfo?.streamDuration ?: -1L
        return if (duration > 0) position.coerceAtMost(duration) else position
    }

    private fun sending() {
        main.post { listeners.forEach { it.onSendingRemoteMediaRequest() } }
    }

    private fun notifyStatus() {
        main.post {
            callbacks.forEach { if (it in callbacks) it.onStatusUpdated() }
            listeners.forEach { it.onStatusUpdated() }
        }
    }

    companion object {
        const val RESUME_STATE_PLAY = 1
        private const val RESUME_STATE_UNCHANGED = 0
        private const val SUCCESS = 0
        private const val FAILED = 2100
        private const val FIRST_BYTES = 16 * 1024
        private const val TAG = "CastReceiver"

        private val fetcher = Executors.newCachedThreadPool { task ->
            Thread(task, "cast-receiver-fetch").apply { isDaemon = true }
        }

        private fun fetch(url: String): UrlCheck = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                val code = connection.responseCode
                val body = if (code < 400) connection.inputStream else connection.errorStream
                UrlCheck(url, code, connection.contentType, body?.use { readFirst(it) } ?: ByteArray(0), null)
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            UrlCheck(url, -1, null, ByteArray(0), e.toString())
        }

        private fun readFirst(input: InputStream): ByteArray {
            val buffer = ByteArray(FIRST_BYTES)
            var count = 0
            while (count < buffer.size) {
                val read = input.read(buffer, count, buffer.size - count)
                if (read < 0) break
                count += read
            }
            return buffer.copyOf(count)
        }
    }
}
