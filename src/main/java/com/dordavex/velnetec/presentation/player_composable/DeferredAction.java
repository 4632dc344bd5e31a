/*
 * A no-argument action that holds one of three calls until it is invoked: showing a rewarded ad
 * after loading, running a download followed by an action, or running a download and updating a
 * state holder. The constructors store VideoPlayerData in different slots, so invoke has to read
 * first and second according to kind.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.e0_2;

import android.content.Context;

import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;

public final class DeferredAction implements G6.a_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final Context context;
    public final Object first;
    public final Object second;

    public DeferredAction(Context context, G6.a_2 action, G6.c_2 callback) {
        this.kind = 0;
        this.context = context;
        this.first = action;
        this.second = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                G6.a_2 action = (G6.a_2)this.first;
                G6.c_2 callback = (G6.c_2)this.second;
                // Kind 0 passes the stored action and callback to AdsManager as they are; nothing
                // runs until invoke is called.
                return AdsManager.showRewardedAfterLoad(this.context, action, callback);
            }
            case 1: {
                Context context = this.context;
                G6.a_2 action = (G6.a_2)this.first;
                // For kind 1 the data is in second and the action is in first, matching the
                // assignments in the second constructor.
                return VideoPlayerPageKt.executeDownloadThenRun((VideoPlayerData)this.second, context, action);
            }
            default: {
                Context context = this.context;
                e0_2 state = (e0_2)this.second;
                return VideoPlayerPageKt.executeDownloadAndShow((VideoPlayerData)this.first, context, state);
            }
        }
    }

    public DeferredAction(VideoPlayerData data, Context context, G6.a_2 action) {
        this.kind = 1;
        this.second = data;
        this.context = context;
        this.first = action;
    }

    public DeferredAction(VideoPlayerData data, Context context, e0_2 state) {
        this.kind = 2;
        this.first = data;
        this.context = context;
        this.second = state;
    }
}
