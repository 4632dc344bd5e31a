/*
 * A two-argument lambda that captures 42 values at construction and, when invoked with a composer
 * and an Integer, passes them all to VideoControlsKt.videoControls in a fixed order, then returns
 * that call's result. The instance holds no mutable state, so any changed value, such as a new
 * position, needs a new instance.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.a_2;
import G6.c_2;
import G6.e_2;

import O.n_2;

import com.dordavex.velnetec.presentation.player_composable.SubmenuType;
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;

public final class VideoControlsContent implements e_2 {
    /**
     * Flags, callbacks, content lambdas and layout numbers are stored here exactly as the
     * constructor receives them.
     */
    public final boolean controlsVisible;
    public final boolean isLoading;
    public final a_2 topBar;
    public final a_2 bottomBar;
    public final boolean isFullscreen;
    public final a_2 centerContent;
    public final a_2 overlayContent;
    public final boolean isLive;
    public final VideoPlayerData videoData;
    public final a_2 onSeek;
    /**
     * positionMs and durationMs are long snapshots taken when the instance is built. They are not
     * read again from any source.
     */
    public final long positionMs;
    public final long durationMs;
    public final c_2 onTick;
    public final a_2 onPlay;
    public final a_2 onPause;
    public final a_2 onStop;
    public final boolean hasSubtitles;
    public final a_2 onSubtitles;
    public final a_2 onQuality;
    public final boolean showAds;
    public final boolean showRewind;
    public final a_2 onSettings;
    /**
     * progressWidth, progressHeight and scale are floats forwarded as they are, with no range
     * checks.
     */
    public final float progressWidth;
    public final float progressHeight;
    public final c_2 onProgress;
    public final a_2 volumeContent;
    public final a_2 speedContent;
    public final a_2 menuContent;
    public final c_2 onMenu;
    public final SubmenuType submenu;
    public final c_2 onSubmenu;
    public final boolean isMuted;
    public final String title;
    public final c_2 onTitle;
    public final float scale;
    public final boolean isPortrait;
    /**
     * width, height and the four padding ints are the last values passed, just before the composer
     * and the Integer.
     */
    public final int width;
    public final int height;
    public final int paddingStart;
    public final int paddingTop;
    public final int paddingEnd;
    public final int paddingBottom;

    /**
     * Each parameter is assigned to its field with no null, range or consistency checks, so a bad
     * value reaches videoControls unchanged.
     */
    public VideoControlsContent(boolean controlsVisible, boolean isLoading, a_2 topBar, a_2 bottomBar,
                                boolean isFullscreen, a_2 centerContent, a_2 overlayContent, boolean isLive,
                                VideoPlayerData videoData, a_2 onSeek, long positionMs, long durationMs, c_2 onTick,
                                a_2 onPlay, a_2 onPause, a_2 onStop, boolean hasSubtitles, a_2 onSubtitles,
                                a_2 onQuality, boolean showAds, boolean showRewind, a_2 onSettings, float progressWidth,
                                float progressHeight, c_2 onProgress, a_2 volumeContent, a_2 speedContent,
                                a_2 menuContent, c_2 onMenu, SubmenuType submenu, c_2 onSubmenu,
                                boolean isMuted, String title, c_2 onTitle, float scale, boolean isPortrait,
                                int width, int height, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        this.controlsVisible = controlsVisible;
        this.isLoading = isLoading;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.isFullscreen = isFullscreen;
        this.centerContent = centerContent;
        this.overlayContent = overlayContent;
        this.isLive = isLive;
        this.videoData = videoData;
        this.onSeek = onSeek;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.onTick = onTick;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onStop = onStop;
        this.hasSubtitles = hasSubtitles;
        this.onSubtitles = onSubtitles;
        this.onQuality = onQuality;
        this.showAds = showAds;
        this.showRewind = showRewind;
        this.onSettings = onSettings;
        this.progressWidth = progressWidth;
        this.progressHeight = progressHeight;
        this.onProgress = onProgress;
        this.volumeContent = volumeContent;
        this.speedContent = speedContent;
        this.menuContent = menuContent;
        this.onMenu = onMenu;
        this.submenu = submenu;
        this.onSubmenu = onSubmenu;
        this.isMuted = isMuted;
        this.title = title;
        this.onTitle = onTitle;
        this.scale = scale;
        this.isPortrait = isPortrait;
        this.width = width;
        this.height = height;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
    }

    /**
     * Many neighbouring parameters share a type (a_2, c_2, boolean, int), so swapping two of them
     * in this argument list would still compile but would pass the wrong values. The order must
     * match the videoControls declaration position for position.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast to the composer type and p2 to Integer. A non-null argument of any other type
        // throws ClassCastException.
        n_2 composer = (n_2) p1;
        return VideoControlsKt.videoControls(controlsVisible, isLoading, topBar, bottomBar, isFullscreen,
                centerContent, overlayContent, isLive, videoData, onSeek, positionMs, durationMs, onTick,
                onPlay, onPause, onStop, hasSubtitles, onSubtitles, onQuality, showAds, showRewind, onSettings,
                progressWidth, progressHeight, onProgress, volumeContent, speedContent, menuContent, onMenu,
                submenu, onSubmenu, isMuted, title, onTitle, scale, isPortrait, width, height,
                paddingStart, paddingTop, paddingEnd, paddingBottom,
                composer, (Integer) p2);
    }
}
