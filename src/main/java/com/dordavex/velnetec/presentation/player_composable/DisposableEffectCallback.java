/*
 * A one-argument callback that captures the player, view model, page data, activity, holder and
 * several state holders. On invoke it passes all of them, plus the incoming argument cast to J_2,
 * to VideoPlayerPageKt.createPlayerDisposableEffect. That function does the work; this class only
 * carries the captured values until the call.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.J_2;
import O.a1_2;
import O.e0_2;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.dordavex.velnetec.presentation.online_fragment.viewModel.VideoViewModel;
import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;

import g3.A_2;

public final class DisposableEffectCallback implements G6.c_2 {
    public final Context context;
    public final ExoPlayer player;
    public final e0_2 firstState;
    public final e0_2 secondState;
    public final VideoViewModel viewModel;
    public final VideoPlayerData data;
    /**
     * Declared as a1_2 but always assigned from the constructor's e0_2 parameter, so the cast back
     * to e0_2 in invoke always succeeds.
     */
    public final a1_2 thirdState;
    public final e0_2 fourthState;
    public final VideoPlayerActivity activity;
    public final A_2 holder;

    public DisposableEffectCallback(Context context, ExoPlayer player, e0_2 firstState, e0_2 secondState, VideoViewModel viewModel, VideoPlayerData data, e0_2 thirdState, e0_2 fourthState, VideoPlayerActivity activity, A_2 holder) {
        this.context = context;
        this.player = player;
        this.firstState = firstState;
        this.secondState = secondState;
        this.viewModel = viewModel;
        this.data = data;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument must be a J_2; any other type fails this cast.
        J_2 scope = (J_2)value;
        VideoPlayerActivity activity = this.activity;
        e0_2 thirdState = (e0_2)this.thirdState;
        return VideoPlayerPageKt.createPlayerDisposableEffect(this.context, this.player, this.firstState, this.secondState, this.viewModel, this.data, thirdState, this.fourthState, activity, this.holder, scope);
    }
}
