/*
 * A one-argument callback whose target and incoming value change type by kind. It seeks an
 * ExoPlayer to a Long position, calls resolvePlayerView with an A_2 holder and a Context, or
 * passes a Context and a RewardItem to onRewardGranted.
 */
package com.dordavex.velnetec.presentation.player_composable;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.ads.rewarded.RewardItem;

import g3.A_2;

public final class ValueCallback implements G6.c_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public ValueCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // A null position throws NullPointerException on unboxing.
                long position = (Long)value;
                return VideoPlayerPageKt.seekTo((ExoPlayer)this.target, position);
            case 1:
                return VideoPlayerPageKt.resolvePlayerView((A_2)this.target, (Context)value);
            default:
                return VideoPlayerPageKt.onRewardGranted((Context)this.target, (RewardItem)value);
        }
    }
}
