/*
 * A no-argument action that applies one ExoPlayer operation chosen by kind: pause, seek backward,
 * seek forward or stop.
 */
package com.dordavex.velnetec.presentation.player_composable;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerAction implements G6.a_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final ExoPlayer player;

    public PlayerAction(ExoPlayer player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VideoPlayerPageKt.pausePlayer(this.player);
            case 1:
                return VideoPlayerPageKt.seekBackward10(this.player);
            case 2:
                return VideoPlayerPageKt.seekForward10(this.player);
            // Every kind other than 0, 1 and 2 falls through to stopPlayer, so an unexpected kind
            // stops playback instead of throwing.
            default:
                return VideoPlayerPageKt.stopPlayer(this.player);
        }
    }
}
