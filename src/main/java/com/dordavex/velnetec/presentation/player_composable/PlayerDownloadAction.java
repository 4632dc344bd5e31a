/*
 * A no-argument action that covers three flows: preloading a rewarded ad and then showing it,
 * restarting the player with a source, and downloading a video with an ad. Kinds 0 and 1 take the
 * same argument types in a different order, and that parameter order alone decides which kind is
 * built. invoke casts target, first, second and third back according to kind.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.e0_2;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;

public final class PlayerDownloadAction implements G6.a_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    /**
     * Holds an ExoPlayer for kinds 0 and 1 and a String for kind 2.
     */
    public final Object target;
    public final Context context;
    public final VideoPlayerData data;
    public final Object first;
    public final Object second;
    /**
     * Only kind 2 stores something other than an e0_2 in first, second and third; in that case
     * they hold actions and the launcher.
     */
    public final Object third;

    public PlayerDownloadAction(ExoPlayer player, Context context, VideoPlayerData data, e0_2 firstState, e0_2 secondState, e0_2 thirdState) {
        this.kind = 0;
        this.target = player;
        this.context = context;
        this.data = data;
        this.first = firstState;
        this.second = secondState;
        this.third = thirdState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                VideoPlayerData data = this.data;
                e0_2 firstState = (e0_2)this.first;
                return VideoPlayerPageKt.preloadRewardedAndShow((ExoPlayer)this.target, this.context, data, firstState, (e0_2)this.second, (e0_2)this.third);
            }
            case 1: {
                e0_2 secondState = (e0_2)this.second;
                e0_2 thirdState = (e0_2)this.third;
                ExoPlayer player = (ExoPlayer)this.target;
                VideoPlayerData data = this.data;
                return VideoPlayerPageKt.restartWithSource(player, this.context, data, (e0_2)this.first, secondState, thirdState);
            }
            default: {
                G6.a_2 nextAction = (G6.a_2)this.second;
                h.c_2 launcher = (h.c_2)this.third;
                return VideoPlayerPageKt.downloadVideoWithAd(this.data, this.context, (String)this.target, (G6.a_2)this.first, nextAction, launcher);
            }
        }
    }

    /**
     * Takes the same types as the first constructor, but with data before context; that order is
     * the only thing that selects kind 1.
     */
    public PlayerDownloadAction(ExoPlayer player, VideoPlayerData data, Context context, e0_2 firstState, e0_2 secondState, e0_2 thirdState) {
        this.kind = 1;
        this.target = player;
        this.data = data;
        this.context = context;
        this.first = firstState;
        this.second = secondState;
        this.third = thirdState;
    }

    /**
     * Sets kind 2 and stores the text in target, so invoke reads target back as a String.
     */
    public PlayerDownloadAction(VideoPlayerData data, Context context, String text, G6.a_2 action, G6.a_2 nextAction, h.c_2 launcher) {
        this.kind = 2;
        this.data = data;
        this.context = context;
        this.target = text;
        this.first = action;
        this.second = nextAction;
        this.third = launcher;
    }
}
