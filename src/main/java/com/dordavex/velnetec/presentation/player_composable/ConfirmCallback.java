/*
 * A one-argument callback that routes its value to one of three VideoPlayerPageKt handlers: a URL
 * change, a download confirmation or an earned reward. Each constructor sets kind and fills the
 * shared Object slots with values of different types. invoke casts those slots back according to
 * kind, so the type held in a slot depends on which constructor built the instance.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.e0_2;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;

public final class ConfirmCallback implements G6.c_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    /**
     * Holds an ExoPlayer for kinds 0 and 1 and a G6.a_2 for kind 2. If kind did not match the
     * constructor, the cast in invoke would throw ClassCastException.
     */
    public final Object target;
    public final Context context;
    public final Object first;
    public final VideoPlayerData data;
    public final Object second;

    public ConfirmCallback(G6.a_2 action, Context context, h.c_2 launcher, VideoPlayerData data, G6.a_2 nextAction) {
        this.kind = 2;
        this.target = action;
        this.context = context;
        this.first = launcher;
        this.data = data;
        this.second = nextAction;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                e0_2 secondState = (e0_2)this.second;
                String url = (String)value;
                return VideoPlayerPageKt.onUrlChanged((ExoPlayer)this.target, this.data, this.context, (e0_2)this.first, secondState, url);
            }
            case 1: {
                // Unboxing means a null value throws NullPointerException before the handler runs.
                boolean confirmed = (Boolean)value;
                return VideoPlayerPageKt.handleDownloadConfirm(this.data, this.context, (ExoPlayer)this.target, (e0_2)this.first, (e0_2)this.second, confirmed);
            }
            // Kind 2 is the only other value any constructor sets, so only kind 2 reaches this
            // default branch.
            default: {
                G6.a_2 nextAction = (G6.a_2)this.second;
                RewardItem item = (RewardItem)value;
                return VideoPlayerPageKt.onRewardEarnedDownload((G6.a_2)this.target, this.context, (h.c_2)this.first, this.data, nextAction, item);
            }
        }
    }

    public ConfirmCallback(ExoPlayer player, VideoPlayerData data, Context context, e0_2 firstState, e0_2 secondState) {
        this.kind = 0;
        this.target = player;
        this.data = data;
        this.context = context;
        this.first = firstState;
        this.second = secondState;
    }

    public ConfirmCallback(VideoPlayerData data, Context context, ExoPlayer player, e0_2 firstState, e0_2 secondState) {
        this.kind = 1;
        this.data = data;
        this.context = context;
        this.target = player;
        this.first = firstState;
        this.second = secondState;
    }
}
