/*
 * A zero-argument lambda that captures a flag and two lambdas, then passes them to one of two
 * VideoControlsKt functions chosen by mode.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.a_2;

public final class ConditionalLambda implements a_2 {
    public final int mode;
    public final boolean flag;
    public final a_2 first;
    public final a_2 second;

    public ConditionalLambda(boolean flag, a_2 first, a_2 second, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Mode 0 calls videoControlsToggle. Every other value, negatives included, goes to
        // bottomMenuToggle.
        switch (mode) {
            case 0:
                return VideoControlsKt.videoControlsToggle(flag, first, second);
            default:
                return VideoControlsKt.bottomMenuToggle(flag, first, second);
        }
    }
}
