/*
 * Drives casting to a Cast receiver. init and initSessionManager fetch the shared CastContext and
 * its SessionManager; after that, castVideoData, castLocalVideo and castPlaceholderImage each
 * build a MediaInfo and load it on the current session's RemoteMediaClient. The manager is a
 * SessionAvailabilityListener and relays session up and down events to its CastListener list, and
 * CastStatusCallback reads that list and remoteMediaClient back through the manager. A broadcast
 * receiver ends the session when the private server sends its disconnect action. init must succeed
 * before any cast call, and release undoes the registrations and empties the shared state.
 */
package app.ads

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.images.WebImage
import com.dordavex.velnetec.R
import com.dordavex.velnetec.presentation.local_fragment.model.VideoLocal
import com.dordavex.velnetec.presentation.service.download_service.ServerPrivateService
import java.lang.ref.WeakReference
import org.json.JSONObject

class CastManager(val context: Context) : SessionAvailabilityListener {

    // Ends the cast session when the private server stops and asks for it.
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@CastManager::mCastContext.isInitialized) mCastContext.sessionManager.endCurrentSession(true)
        }
    }
    /**
     * Set only by init. castVideoData, castLocalVideo and castPlaceholderImage read it without a
     * check, so a successful init must come first; the receiver checks isInitialized before using
     * it.
     */
    lateinit var mCastContext: CastContext
    /**
     * Set only by initSessionManager; release removes sessionListener only when this is
     * initialized.
     */
    lateinit var mSessionManager: SessionManager
    /**
     * Written by castLocalVideo and nulled by release; CastStatusCallback reads player and idle
     * state from it.
     */
    @JvmField
    var remoteMediaClient: RemoteMediaClient? = null
    /**
     * A single instance, so initSessionManager and release remove the same object they added.
     */
    val sessionListener = CastSessionListener(this)

    var mediaClientRef: WeakReference<RemoteMediaClient.Callback?> = WeakReference(null)
    /**
     * addListener keeps it free of duplicates and release empties it; session events,
     * castVideoData and CastStatusCallback iterate it.
     */
    @JvmField
    val listeners = ArrayList<CastListener>()

    /**
     * Takes the shared cast context, which every cast call here reads, and registers [receiver]
     * for the private server's disconnect broadcast. Nothing happens where casting isn't available.
     */
    fun init() {
        // Returns before touching CastContext when Play services is missing or the device is in TV
        // mode. A failed getSharedInstance also returns, which leaves mCastContext unset and no
        // receiver registered.
        if (!isCastAvailable()) return
        try {
            mCastContext = CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            return
        }
        // Unregistered first, so repeated calls leave one registration.
        try {
            context.unregisterReceiver(receiver)
        } catch (_: Exception) {
        }
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering the disconnect action.
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(ServerPrivateService.ACTION_DISCONNECT_CHROMECAST),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /** The route button picks a cast device; its dialogs take the app's dark or light theme. */
    fun setupMediaRouteButton(mediaRouteButton: MediaRouteButton) {
        // init runs on every setup; the availability check is repeated because init returns
        // silently when casting is unavailable, and then no button wiring happens.
        init()
        if (!isCastAvailable()) return
        CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton)
        mediaRouteButton.dialogFactory = MediaRouteProviderCustom()
    }

    fun addListener(listener: CastListener) {
        // contains uses equals, so adding an equal listener twice keeps one entry.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: CastListener) {
        listeners.remove(listener)
    }

    /**
     * Undoes init and initSessionManager and empties shared state; the swallowed exceptions let a
     * second call, or a call before init, run through without error.
     */
    fun release() {
        try {
            context.unregisterReceiver(receiver)
        } catch (_: Exception) {
        }
        mediaClientRef.clear()
        try {
            if (::mSessionManager.isInitialized && isCastAvailable()) mSessionManager.removeSessionManagerListener(
                sessionListener, CastSession::class.java
            )
        } catch (_: Exception) {
        }
        remoteMediaClient = null
        listeners.clear()
    }

    /**
     * True only when Play services reports SUCCESS and the UI mode is not television; for example,
     * a TV with Play services gives false.
     */
    fun isCastAvailable(): Boolean {
        val api = GoogleApiAvailability.getInstance()
        if (api.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            val uIMode = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            if (uIMode.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                return true
            }
        }
        return false
    }

    /**
     * Loads a remote video only when ready is non-blank, MediaInfo builds and a current session
     * has a remote client; in every other case nothing is loaded and listeners are not told. The
     * stream URL is used as content ID, as content URL and in the mediaItem custom data.
     */
    fun castVideoData(videoData: VideoData) {
        val title = videoData.title
        val canal = videoData.origin
        val meta = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        meta.putString(MediaMetadata.KEY_TITLE, title)
        meta.putString(MediaMetadata.KEY_SUBTITLE, canal)
        var img = videoData.img
        // An empty image, or one containing "undefined", is replaced by the fixed banner image.
        if (img.isEmpty() || img.contains("undefined")) {
            img = "https://cast.example/chromecast-banner.png"
        }
        val uri = Uri.parse(img)
        meta.addImage(WebImage(uri))
        // isBlank maps "" and whitespace-only values to null, which makes mediaInfo null below.
        val urlServer = if (videoData.ready.isBlank()) null else videoData.ready

        val mediaInfo = urlServer?.let {
            val customData = JSONObject()
            val mediaItem = JSONObject()
            mediaItem.put("uri", urlServer)
            mediaItem.put("mediaId", videoData.id)
            mediaItem.put("title", title)
            mediaItem.put("origin", canal)
            mediaItem.put("refer", videoData.referer)

            customData.put("mediaItem", mediaItem)

            try {
                // Builder failures are caught and give null, so the call then ends without
                // loading; stream duration is fixed at 0.
                MediaInfo.Builder(urlServer)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentUrl(urlServer)
                    .setCustomData(customData)
                    .setStreamDuration(0)
                    .setContentType("video/mp4")
                    .setMetadata(meta)
                    .build()
            } catch (e: Exception) {
                null
            }
        }

        mediaInfo?.let { info ->
            mCastContext.sessionManager.currentCastSession?.remoteMediaClient?.let {
                val requestData = MediaLoadRequestData.Builder()
                    .setMediaInfo(info)
                    .build()
                it.load(requestData)
                // play follows load straight away, without waiting for the load result.
                it.play()
                // Registrar callback del checkeador de estado.

                it.registerCallback(PlayerStateCallback(it, this, videoData))
                listeners.forEach {
                    listener -> listener.onVideoPlaying(videoData)
                }
            }
        }
    }

    /**
     * Casts a local file served at serverUrl: duration comes from the video, artUri is sent as
     * refer, and the client is kept in remoteMediaClient for CastStatusCallback. Unlike
     * castVideoData, a builder exception reaches the caller, and listeners hear of playback only
     * through CastStatusCallback.
     */
    fun castLocalVideo(serverUrl: String, videoLocal: VideoLocal) {
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        metadata.putString(MediaMetadata.KEY_TITLE, videoLocal.title)
        metadata.putString(MediaMetadata.KEY_SUBTITLE, videoLocal.folderName)
        metadata.addImage(WebImage(Uri.parse("https://cast.example/img/app_icon.png")))
        val customData = JSONObject()
        val mediaItem = JSONObject()
        mediaItem.put("uri", serverUrl)
        mediaItem.put("mediaId", videoLocal.id)
        mediaItem.put("title", videoLocal.title)
        mediaItem.put("origin", videoLocal.folderName)
        mediaItem.put("refer", videoLocal.artUri.toString())

        customData.put("mediaItem", mediaItem)

        val mediaInfo = MediaInfo.Builder(serverUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setCustomData(customData)
            .setStreamDuration(videoLocal.duration)
            .setContentType("video/mp4")
            .setMetadata(metadata)
            .build()
        // Null when there is no current session; load, play and callback registration are then all
        // skipped.
        remoteMediaClient = mCastContext.sessionManager.currentCastSession?.remoteMediaClient
        remoteMediaClient?.let {
            val requestData = MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .build()
            it.load(requestData)
        }
        remoteMediaClient?.play()

        // Each call registers a new CastStatusCallback; the callback unregisters itself on a
        // finished, failed or interrupted idle state.
        remoteMediaClient?.registerCallback(CastStatusCallback(this, videoLocal))

    }

    /**
     * Shows a welcome image on the receiver, only when a session is current, and registers a
     * RemoteStatusCallback on that session's client.
     */
    fun castPlaceholderImage() {
        val meta = MediaMetadata(4)
        meta.putString(MediaMetadata.KEY_TITLE, context.getString(R.string.cast_wellcome))
        meta.addImage(WebImage(Uri.parse("https://cast.example/chromecast-banner.png")))
        meta.putString(MediaMetadata.KEY_SUBTITLE, context.getString(R.string.cast_context_desc))
        if (mCastContext.sessionManager.currentCastSession != null) {
            val mediaInfo = MediaInfo.Builder("https://cast.example/chromecast-banner.png")
                .setStreamType(MediaInfo.STREAM_TYPE_NONE)
                .setContentType("image/jpeg")
                .setMetadata(meta)
                .build()
            val client = mCastContext.sessionManager.currentCastSession?.remoteMediaClient
            client?.let {
                val requestData = MediaLoadRequestData.Builder()
                    .setMediaInfo(mediaInfo)
                    .build()

                it.load(requestData)
            }
            client?.let {
                val callback =
                    RemoteStatusCallback(it)
                it.registerCallback(callback)
            }
        }
    }

    /**
     * Both availability events are relayed to every listener in the order they were added.
     */
    override fun onCastSessionAvailable() {
        listeners.forEach { listener:CastListener ->
            listener.onCastConnected()
        }
    }

    override fun onCastSessionUnavailable() {
        listeners.forEach { listener:CastListener ->
            listener.onCastDisconnected()
        }
    }

    /**
     * Removing before adding keeps one registration of sessionListener across repeated calls. A
     * failed getSharedInstance returns before either step, and later failures are swallowed.
     */
    fun initSessionManager() {
        if (isCastAvailable()) {
            try {
                mSessionManager = CastContext.getSharedInstance(context).sessionManager
            } catch (e: Exception) {
                return
            }
            try {
                mSessionManager.removeSessionManagerListener(
                    sessionListener, CastSession::class.java
                )
            } catch (e: Exception) {
            }
            try {
                mSessionManager.addSessionManagerListener(
                    sessionListener, CastSession::class.java
                )
                mSessionManager.currentCastSession
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        @JvmStatic
        fun isFilteredServer(server: String): Boolean {
            val filteredCast = listOf("d000d", "dood" , "voe", "streamlare", "streamwish", "wolfstream", "vidhidevip", "vidhide", "vidhd", "cdnwish", "sfastwish", "vidhidepre",)
            // Case-sensitive substring match: true if server contains any entry, so an empty
            // server gives false because no entry is empty. Some entries contain others, which
            // doesn't change the result since any stops at the first hit.
            return filteredCast.any { it in server }
        }
    }
}
