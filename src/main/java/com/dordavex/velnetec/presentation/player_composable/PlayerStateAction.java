/*
 * A no-argument action that pairs an ExoPlayer with one e0_2 state holder. Depending on kind it
 * calls dismissAndStopPlayer, stopPlayerAndHide or pausePlayerAndSetFlag with both values.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.e0_2;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerStateAction implements G6.a_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final ExoPlayer player;
    public final e0_2 state;

    public PlayerStateAction(ExoPlayer player, e0_2 state, int kind) {
        this.kind = kind;
        this.player = player;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VideoPlayerPageKt.dismissAndStopPlayer(this.player, this.state);
            case 1:
                return VideoPlayerPageKt.stopPlayerAndHide(this.player, this.state);
            // Every kind other than 0 and 1 takes this branch, so kind 2 and any higher value
            // pause the player and set the flag.
            default:
                return VideoPlayerPageKt.pausePlayerAndSetFlag(this.player, this.state);
        }
    }
}
