/*
 * Sets the activity's screen orientation from player callbacks and otherwise does nothing. Only
 * onVideoSizeChanged has an effect: it derives an orientation from the reported video size and
 * writes it to mainActivity.requestedOrientation when it differs from the current request.
 * onPlaybackStateChanged branches on the state code, but none of its branches does anything, and
 * every other method has an empty body.
 */
package com.dordavex.velnetec.presentation.player_composable

import V1.D_2
import V1.G_2
import V1.I_2
import V1.L_2
import V1.M_2
import V1.N_2
import V1.O_2
import V1.P_2
import V1.Q_2
import V1.S_2
import V1.X_2
import V1.d0_2
import V1.d_2
import V1.f0_2
import V1.i0_2
import V1.j_2
import X1.c_2
import android.content.pm.ActivityInfo

/**
 * The activity is kept only so its requested orientation can be set, and only onVideoSizeChanged
 * reads it.
 */
class DebugPlayerListener(private val mainActivity: VideoPlayerActivity) : P_2 {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Codes 1 to 4 go to named branches. Any other value goes to else, which builds its string
        // form and then discards it, so no state code has an effect.
        when (playbackState) {
            1 -> {
                // Idle
            }
            2 -> {
                // Buffering
            }
            3 -> {
                // Ready
            }
            4 -> {
                // Ended
            }
            else -> {
                // Unknown
                playbackState.toString()
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onPlayerError(error: L_2) {
    }

    override fun onMediaMetadataChanged(mediaMetadata: G_2) {
    }

    /**
     * This method has no override, and the same holds for the other non-override methods below.
     * They therefore compile as plain public methods of this class, not as implementations of P_2
     * members.
     */
    fun onPlaylistMetadataChanged(mediaMetadata: G_2) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onAvailableCommandsChanged(availableCommands: N_2) {
    }

    override fun onTrackSelectionParametersChanged(parameters: d0_2) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Q_2,
        newPosition: Q_2,
        reason: Int
    ) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: M_2) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    fun onDeviceInfoChanged(deviceInfo: j_2) {
    }

    fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    fun onVolumeChanged(volume: Float) {
    }

    override fun onEvents(player: S_2, events: O_2) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    fun onAudioSessionIdChanged(audioSessionId: Int) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onMetadata(metadata: I_2) {
    }

    @Deprecated("Deprecated in Java")
    override fun onCues(cues: List<*>) {
    }

    override fun onCues(cueGroup: c_2) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
    }

    fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
    }

    fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
    }

    fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    override fun onTimelineChanged(timeline: X_2, reason: Int) {
    }

    override fun onAudioAttributesChanged(audioAttributes: d_2) {
    }

    // Portrait when the displayed height is at least the displayed width, landscape otherwise
    override fun onVideoSizeChanged(videoSize: i0_2) {
        // Worked example: with b = 1920, a = 1080 and c = 1.0, the test 1920 >= 1080 picks
        // SENSOR_PORTRAIT. With b = 1080, a = 1920 and c = 1.0, the test 1080 < 1920 picks 6. When
        // b exactly equals a * c, the test holds and the result is portrait.
        val fullScreenOrientation =
            if (videoSize.b >= videoSize.a * videoSize.c) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                6
            }

        // Writing only on a change means the same orientation is not requested again each time a
        // size is reported.
        if (mainActivity.requestedOrientation != fullScreenOrientation) {
            mainActivity.requestedOrientation = fullScreenOrientation
        }
    }

    override fun onPlayerErrorChanged(error: L_2?) {

    }

    override fun onMediaItemTransition(mediaItem: D_2?, reason: Int) {

    }

    override fun onTracksChanged(tracks: f0_2) {

    }
}
