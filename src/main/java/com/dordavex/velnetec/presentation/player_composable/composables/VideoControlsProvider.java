/*
 * A zero-argument lambda whose fixed index selects one of 30 branches. Indices 0 to 25 each call a
 * VideoControlsKt function and return its result. Indices 26 to 28 return the static field b of
 * h7.A_2, h7.t_2 and h7.q_2 respectively. Every other value returns h7.x_2.b.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.a_2;

import h7.A_2;
import h7.q_2;
import h7.t_2;
import h7.x_2;

public final class VideoControlsProvider implements a_2 {
    /**
     * The index is set once in the constructor, so each instance always takes the same branch on
     * every invoke.
     */
    public final int index;

    public VideoControlsProvider(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // The order is neither alphabetical nor grouped. For example, 10 and 11 call
        // videoControlsDefault and videoControlsReset in the middle of the preview functions, and
        // 12 to 24 are landscape variants.
        switch (index) {
            case 0:
                return VideoControlsKt.previewVideoControlsOverlay();
            case 1:
                return VideoControlsKt.previewVideoControlsSecond();
            case 2:
                return VideoControlsKt.previewVideoControlsMenu();
            case 3:
                return VideoControlsKt.previewVideoControlsStart();
            case 4:
                return VideoControlsKt.previewPlayback();
            case 5:
                return VideoControlsKt.previewVideoControlsSecondary();
            case 6:
                return VideoControlsKt.previewVideoControlsPlain();
            case 7:
                return VideoControlsKt.previewVideoControlsThird();
            case 8:
                return VideoControlsKt.previewQuality();
            case 9:
                return VideoControlsKt.previewControls();
            case 10:
                return VideoControlsKt.videoControlsDefault();
            case 11:
                return VideoControlsKt.videoControlsReset();
            case 12:
                return VideoControlsKt.previewLandscapeControls();
            case 13:
                return VideoControlsKt.previewLandscapeIdle();
            case 14:
                return VideoControlsKt.previewLandscapeQuality();
            case 15:
                return VideoControlsKt.previewLandscapeLast2();
            case 16:
                return VideoControlsKt.previewLandscapeMenu();
            case 17:
                return VideoControlsKt.previewLandscapeLast();
            case 18:
                return VideoControlsKt.previewLandscapeFirst();
            case 19:
                return VideoControlsKt.previewLandscapeProgress();
            case 20:
                return VideoControlsKt.previewLandscape();
            case 21:
                return VideoControlsKt.previewLandscapeControlsBlock();
            case 22:
                return VideoControlsKt.previewLandscapeThird();
            case 23:
                return VideoControlsKt.previewLandscapeSecond();
            case 24:
                return VideoControlsKt.previewLandscapeMiddle();
            case 25:
                return VideoControlsKt.previewOrientation();
            case 26:
                // Cases 26 to 28 call nothing. They return the current value of each class's
                // static field b.
                return A_2.b;
            case 27:
                return t_2.b;
            case 28:
                return q_2.b;
            default:
                // The default branch covers 29 and any other value, such as -1 or 100, so an
                // unknown index returns x_2.b instead of failing.
                return x_2.b;
        }
    }
}
