/*
 * Captures every argument of one call to VideoControlsKt.videoControls so that the same call can
 * be replayed later through invoke. The constructor copies its forty-one parameters into final
 * public fields, one to one. invoke passes them back in the same order and adds the composer and
 * integer flags it receives. Nothing here reads, checks or changes the values: playback, ad,
 * submenu and view-size state all pass through as given. The references and primitives are fixed
 * at construction, so replaying with newer state needs a new instance.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import functions.ActionNoArg;
import functions.ErrorCallback;
import functions.MessageCallback;

import cache.sync.ComposerInterface;

import com.dordavex.velnetec.presentation.player_composable.SubmenuType;
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;

/* Restart lambda that runs the video controls composable again with its captured arguments. */
public final class VideoControlsComposable implements ErrorCallback {
    /**
     * Flags and callbacks are stored as passed, and null references are not checked, so a null
     * callback or title reaches videoControls unchanged.
     */
    public final boolean showControls;
    public final boolean isMuted;
    public final ActionNoArg onBackClick;
    public final ActionNoArg onSettingsClick;
    public final String videoTitle;
    public final String videoSubtitle;
    /**
     * progressStart and progressEnd are kept as two independent floats; this class neither
     * compares them nor limits them to any range.
     */
    public final float progressStart;
    public final float progressEnd;
    public final MessageCallback onSeek;
    public final ActionNoArg onPlayPause;
    public final ActionNoArg onNext;
    public final boolean hasNext;
    public final ActionNoArg onPrevious;
    public final ActionNoArg onForward;
    public final boolean isLive;
    public final ActionNoArg onRewind;
    public final boolean isBuffering;
    public final boolean isPlaying;
    public final ActionNoArg onSubmenuDismiss;
    /**
     * volume and brightness are forwarded raw, with no clamping, so out-of-range values reach
     * videoControls as they are.
     */
    public final float volume;
    public final float brightness;
    public final VideoPlayerData videoData;
    public final MessageCallback onSubtitleSelect;
    public final ActionNoArg onAudioSelect;
    public final ActionNoArg onQualitySelect;
    public final ActionNoArg onSpeedSelect;
    public final MessageCallback onCastClick;
    public final boolean isCastAvailable;
    public final ActionNoArg onFullscreenToggle;
    public final ActionNoArg onLockToggle;
    /**
     * submenu is stored as given, and no default is applied here when it is null.
     */
    public final SubmenuType submenu;
    public final MessageCallback onSubmenuItem;
    public final boolean hasAds;
    public final String adUrl;
    public final MessageCallback onAdClick;
    public final float adProgress;
    public final boolean isAdPlaying;
    /**
     * currentIndex is not checked against totalItems, so an index of 5 with totalItems 3 is still
     * forwarded.
     */
    public final int currentIndex;
    public final int totalItems;
    /**
     * viewWidth and viewHeight are plain ints passed through even when zero or negative.
     */
    public final int viewWidth;
    public final int viewHeight;

    /**
     * The parameter order matches the argument order in invoke. Adding or reordering a value means
     * editing the field list, this constructor and the invoke call together. Type checks cannot
     * catch a swap between neighbouring booleans or ActionNoArg callbacks such as onNext and
     * onPrevious.
     */
    public VideoControlsComposable(boolean showControls, boolean isMuted, ActionNoArg onBackClick, ActionNoArg onSettingsClick, String videoTitle, String videoSubtitle, float progressStart, float progressEnd, MessageCallback onSeek, ActionNoArg onPlayPause, ActionNoArg onNext, boolean hasNext, ActionNoArg onPrevious, ActionNoArg onForward, boolean isLive, ActionNoArg onRewind, boolean isBuffering, boolean isPlaying, ActionNoArg onSubmenuDismiss, float volume, float brightness, VideoPlayerData videoData, MessageCallback onSubtitleSelect, ActionNoArg onAudioSelect, ActionNoArg onQualitySelect, ActionNoArg onSpeedSelect, MessageCallback onCastClick, boolean isCastAvailable, ActionNoArg onFullscreenToggle, ActionNoArg onLockToggle, SubmenuType submenu, MessageCallback onSubmenuItem, boolean hasAds, String adUrl, MessageCallback onAdClick, float adProgress, boolean isAdPlaying, int currentIndex, int totalItems, int viewWidth, int viewHeight) {
        this.showControls = showControls;
        this.isMuted = isMuted;
        this.onBackClick = onBackClick;
        this.onSettingsClick = onSettingsClick;
        this.videoTitle = videoTitle;
        this.videoSubtitle = videoSubtitle;
        this.progressStart = progressStart;
        this.progressEnd = progressEnd;
        this.onSeek = onSeek;
        this.onPlayPause = onPlayPause;
        this.onNext = onNext;
        this.hasNext = hasNext;
        this.onPrevious = onPrevious;
        this.onForward = onForward;
        this.isLive = isLive;
        this.onRewind = onRewind;
        this.isBuffering = isBuffering;
        this.isPlaying = isPlaying;
        this.onSubmenuDismiss = onSubmenuDismiss;
        this.volume = volume;
        this.brightness = brightness;
        this.videoData = videoData;
        this.onSubtitleSelect = onSubtitleSelect;
        this.onAudioSelect = onAudioSelect;
        this.onQualitySelect = onQualitySelect;
        this.onSpeedSelect = onSpeedSelect;
        this.onCastClick = onCastClick;
        this.isCastAvailable = isCastAvailable;
        this.onFullscreenToggle = onFullscreenToggle;
        this.onLockToggle = onLockToggle;
        this.submenu = submenu;
        this.onSubmenuItem = onSubmenuItem;
        this.hasAds = hasAds;
        this.adUrl = adUrl;
        this.onAdClick = onAdClick;
        this.adProgress = adProgress;
        this.isAdPlaying = isAdPlaying;
        this.currentIndex = currentIndex;
        this.totalItems = totalItems;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /**
     * composer is cast to ComposerInterface and flags is unboxed from Integer. A wrong type throws
     * ClassCastException and a null flags throws NullPointerException. Whatever videoControls
     * returns is returned unchanged.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        return VideoControlsKt.videoControls(this.showControls, this.isMuted, this.onBackClick, this.onSettingsClick, this.videoTitle, this.videoSubtitle, this.progressStart, this.progressEnd, this.onSeek, this.onPlayPause, this.onNext, this.hasNext, this.onPrevious, this.onForward, this.isLive, this.onRewind, this.isBuffering, this.isPlaying, this.onSubmenuDismiss, this.volume, this.brightness, this.videoData, this.onSubtitleSelect, this.onAudioSelect, this.onQualitySelect, this.onSpeedSelect, this.onCastClick, this.isCastAvailable, this.onFullscreenToggle, this.onLockToggle, this.submenu, this.onSubmenuItem, this.hasAds, this.adUrl, this.onAdClick, this.adProgress, this.isAdPlaying, this.currentIndex, this.totalItems, this.viewWidth, this.viewHeight, (ComposerInterface)composer, ((Integer)flags).intValue());
    }
}
