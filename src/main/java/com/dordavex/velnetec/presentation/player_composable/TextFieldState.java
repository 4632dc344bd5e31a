/*
 * A no-argument action that, by kind, calls either saveAndStopPlayer or saveAndRunAction. Both
 * paths receive the same player, view model, data, captured action and state holder.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.a1_2;
import O.e0_2;

import androidx.media3.exoplayer.ExoPlayer;

import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel;
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;

public final class TextFieldState implements G6.a_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final ExoPlayer player;
    public final VideoViewModel viewModel;
    public final VideoPlayerData data;
    public final G6.a_2 action;
    /**
     * Typed a1_2 but only ever assigned from the constructor's e0_2 parameter, so the casts in
     * invoke cannot fail.
     */
    public final a1_2 state;

    public TextFieldState(ExoPlayer player, VideoViewModel viewModel, VideoPlayerData data, G6.a_2 action, e0_2 state, int kind) {
        this.kind = kind;
        this.player = player;
        this.viewModel = viewModel;
        this.data = data;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        VideoPlayerData data;
        e0_2 state;
        switch (this.kind) {
            case 0:
                data = this.data;
                state = (e0_2)this.state;
                return VideoPlayerPageKt.saveAndStopPlayer(this.player, this.viewModel, data, this.action, state);
            // Any kind other than 0 takes this path.
            default:
                data = this.data;
                state = (e0_2)this.state;
                return VideoPlayerPageKt.saveAndRunAction(this.player, this.viewModel, data, this.action, state);
        }
    }
}
