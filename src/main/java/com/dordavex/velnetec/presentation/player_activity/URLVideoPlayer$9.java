/*
 * Listens to the ExoPlayer for a URL video player Activity. Most callbacks pass their arguments
 * straight to the matching static D_2 method. Only onPlayerError and onPlayerStateChanged add
 * behaviour. An error opens a dialog on the UI thread unless playback is running or the Activity
 * is closing. A state change sets keep-screen-on, switches between the progress bar and the play
 * bar, and saves watch time once playback is ready at a position past zero.
 */
package com.dordavex.velnetec.presentation.player_activity;

import android.content.Context;

import results.CallbackResult;

import com.google.android.exoplayer2.D_2;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

import helpers.DialogHelper;

class URLVideoPlayer$9 implements Player.Listener {
    /**
     * The Activity whose views, player and flags every callback reads or changes.
     */
    final URLVideoPlayer videoPlayer;

    public static CallbackResult emptyResult() {
        return null;
    }

    public URLVideoPlayer$9(URLVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        // Each forwarding callback hands this listener and its arguments to D_2 unchanged and adds
        // nothing else.
        D_2.a(this, audioAttributes);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onAudioSessionIdChanged(int audioSessionId) {
        D_2.b(this, audioSessionId);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onAvailableCommandsChanged(Player.Commands commands) {
        D_2.c(this, commands);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onCues(CueGroup cueGroup) {
        D_2.d(this, cueGroup);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        D_2.f(this, deviceInfo);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        D_2.g(this, volume, muted);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onEvents(Player player, Player.Events events) {
        D_2.h(this, player, events);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onIsLoadingChanged(boolean isLoading) {
        D_2.i(this, isLoading);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onIsPlayingChanged(boolean isPlaying) {
        D_2.j(this, isPlaying);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onLoadingChanged(boolean isLoading) {
        D_2.k(this, isLoading);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onMaxSeekToPreviousPositionChanged(long positionMs) {
        D_2.l(this, positionMs);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        D_2.m(this, mediaItem, reason);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        D_2.n(this, mediaMetadata);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onMetadata(Metadata metadata) {
        D_2.o(this, metadata);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        D_2.p(this, playWhenReady, reason);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        D_2.q(this, playbackParameters);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlaybackStateChanged(int playbackState) {
        D_2.r(this, playbackState);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlaybackSuppressionReasonChanged(int reason) {
        D_2.s(this, reason);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlayerErrorChanged(PlaybackException playbackException) {
        D_2.u(this, playbackException);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        D_2.w(this, mediaMetadata);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPositionDiscontinuity(int reason) {
        D_2.x(this, reason);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onRenderedFirstFrame() {
        D_2.z(this);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onRepeatModeChanged(int repeatMode) {
        D_2.A(this, repeatMode);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onSeekBackIncrementChanged(long incrementMs) {
        D_2.B(this, incrementMs);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onSeekForwardIncrementChanged(long incrementMs) {
        D_2.C(this, incrementMs);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onSeekProcessed() {
        D_2.D(this);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onShuffleModeEnabledChanged(boolean enabled) {
        D_2.E(this, enabled);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onSkipSilenceEnabledChanged(boolean enabled) {
        D_2.F(this, enabled);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onSurfaceSizeChanged(int width, int height) {
        D_2.G(this, width, height);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onTimelineChanged(Timeline timeline, int reason) {
        D_2.H(this, timeline, reason);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        D_2.I(this, trackSelectionParameters);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onTracksChanged(Tracks tracks) {
        D_2.J(this, tracks);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onVideoSizeChanged(VideoSize videoSize) {
        D_2.K(this, videoSize);
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onVolumeChanged(float f) {
        D_2.L(this, f);
    }

    /**
     * Overload that takes a raw cue list, forwarded like the CueGroup version.
     */
    @Override // com.google.android.exoplayer2.Player.Listener
    public void onCues(List cues) {
        D_2.e(this, cues);
    }

    /**
     * The dialog text comes from string resources on the player, and DialogButtonListener(1)
     * handles the button.
     */
    private void showPlaybackErrorDialog() {
        Context context = this.videoPlayer;
        DialogHelper.showDialog(context, context.getString(2132017682), this.videoPlayer.getString(2132017677), this.videoPlayer.getString(2132017673), new DialogButtonListener(1));
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlayerError(PlaybackException playbackException) {
        // The cause is read but not used.
        playbackException.getCause();
        // No dialog appears while isPlaying is set, or once the Activity is finishing or
        // destroyed, so no dialog is shown on a window that is going away.
        if (this.videoPlayer.isPlaying || this.videoPlayer.isFinishing() || this.videoPlayer.isDestroyed()) {
            return;
        }
        // Errors may be reported off the UI thread, so the dialog is posted to it.
        this.videoPlayer.runOnUiThread(() -> showPlaybackErrorDialog());
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The forwarding call comes first, then this class's own view updates.
        D_2.v(this, playWhenReady, playbackState);
        // The screen stays on only while playback is active. Example: state 3 with playWhenReady
        // true keeps it on; state 4 (ended), state 1 (idle), or any state with playWhenReady false
        // lets it turn off.
        if (playbackState == 1 || playbackState == 4 || !playWhenReady) {
            this.videoPlayer.playerView.setKeepScreenOn(false);
        } else {
            this.videoPlayer.playerView.setKeepScreenOn(true);
        }
        // State 2 is buffering: the progress bar becomes visible (0) and the play bar invisible
        // (4).
        if (playbackState == 2) {
            this.videoPlayer.progressBar.setVisibility(0);
            this.videoPlayer.barraPlay.setVisibility(4);
        }
        // State 3 is ready. At position 0 this block is skipped, so nothing is saved and the bars
        // are not switched until the position is past zero.
        if (playbackState == 3 && this.videoPlayer.player.getCurrentPosition() > 0) {
            // Stores the current duration and position, so a later session can resume from here.
            URLVideoPlayer.saveWatchTime(this.videoPlayer, this.videoPlayer.player.getDuration(), this.videoPlayer.player.getCurrentPosition());
            this.videoPlayer.progressBar.setVisibility(4);
            this.videoPlayer.barraPlay.setVisibility(0);
            // The lock-screen button becomes clickable only after playback first reaches the ready
            // state past position zero.
            this.videoPlayer.blockscreenbtn.setClickable(true);
        }
        // This runs last, so it overrides the play-bar visibility set above. Example: while
        // buffering with isCrossChecked false, the play bar is hidden and then shown again here;
        // with isCrossChecked true it stays hidden in every state.
        if (this.videoPlayer.isCrossChecked) {
            this.videoPlayer.barraPlay.setVisibility(4);
        } else {
            this.videoPlayer.barraPlay.setVisibility(0);
        }
    }

    @Override // com.google.android.exoplayer2.Player.Listener
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Newer overload with old and new positions, forwarded like the single-argument version.
        D_2.y(this, oldPosition, newPosition, reason);
    }
}
