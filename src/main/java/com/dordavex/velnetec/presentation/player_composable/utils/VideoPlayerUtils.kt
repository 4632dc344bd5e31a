package com.dordavex.velnetec.presentation.player_composable.utils

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.dordavex.velnetec.presentation.main_activity.ContextApp
import com.dordavex.velnetec.presentation.player_composable.VideoPlayerActivity
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData

/**
 * Construye la vista, la fuente y el listener del reproductor de VideoPlayerPage.
 */
@OptIn(UnstableApi::class)
object VideoPlayerUtils {

    /**
     * The page draws its own controls, so the view's controller is off.
     */
    fun createPlayerView(context: Context, exoPlayer: ExoPlayer): PlayerView =
        PlayerView(context).apply {
            player = exoPlayer
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }

    /**
     * HLS links get an HLS source and everything else (MP4 links, local files and content URIs)
     * a progressive one. Referer and Origin go with every request when given. A stored position
     * (milliseconds) is the start point.
     */
    fun setupMediaSource(
        exoPlayer: ExoPlayer,
        videoData: VideoPlayerData,
        context: Context,
        onLoading: (Boolean) -> Unit
    ) {
        onLoading(true)
        val headers = HashMap<String, String>()
        if (videoData.referer.isNotEmpty()) headers["Referer"] = videoData.referer
        if (videoData.origin.isNotEmpty()) headers["Origin"] = videoData.origin
        val httpFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setDefaultRequestProperties(headers)
        val dataSourceFactory = DefaultDataSource.Factory(context, httpFactory)
        val drmSessionManager = DrmSessionManager.DRM_UNSUPPORTED
        val mediaItem = MediaItem.fromUri(videoData.url)
        val mediaSource = if (videoData.url.lowercase().contains("m3u8")) {
            HlsMediaSource.Factory(dataSourceFactory)
                .setDrmSessionManagerProvider(VideoPlayerSourceFactory(drmSessionManager, 0))
                .createMediaSource(mediaItem)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .setDrmSessionManagerProvider(VideoPlayerSourceFactory(drmSessionManager, 1))
                .createMediaSource(mediaItem)
        }
        exoPlayer.setMediaSource(mediaSource)
        videoData.position.toLongOrNull()?.let { if (it > 0L) exoPlayer.seekTo(it) }
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    @JvmStatic
    fun provideDrmSessionManager(drmSessionManager: DrmSessionManager, mediaItem: MediaItem): DrmSessionManager =
        drmSessionManager

    @JvmStatic
    fun provideDrmSessionManagerForItem(drmSessionManager: DrmSessionManager, mediaItem: MediaItem): DrmSessionManager =
        drmSessionManager

    /**
     * Reports playing, loading and errors to the page, saves progress once the player is ready
     * past the start and when playback ends, keeps the screen on while playing, and turns the
     * screen to the video's own orientation.
     */
    fun createPlayerListener(
        onIsPlayingChanged: (Boolean) -> Unit,
        onLoadingChanged: (Boolean) -> Unit,
        onSaveProgress: (Player) -> Unit,
        onError: () -> Unit,
        exoPlayer: ExoPlayer,
        activity: VideoPlayerActivity
    ): Player.Listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            onIsPlayingChanged(isPlaying)
            if (isPlaying) {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> onLoadingChanged(true)
                Player.STATE_READY -> {
                    onLoadingChanged(false)
                    // A video that reached READY makes the app ask for a review at the next start.
                    ContextApp.context.prefs.edit().putBoolean(ContextApp.context.appReview, true).apply()
                    if (exoPlayer.currentPosition > 0L) onSaveProgress(exoPlayer)
                }
                Player.STATE_ENDED -> {
                    onLoadingChanged(false)
                    onSaveProgress(exoPlayer)
                }
                else -> Unit
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            onLoadingChanged(false)
            onError()
        }

        // Portrait when the displayed height is at least the displayed width, landscape otherwise
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            if (videoSize.width == 0 || videoSize.height == 0) return
            val orientation = if (videoSize.height >= videoSize.width * videoSize.pixelWidthHeightRatio) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            if (activity.requestedOrientation != orientation) {
                activity.requestedOrientation = orientation
            }
        }
    }
}
