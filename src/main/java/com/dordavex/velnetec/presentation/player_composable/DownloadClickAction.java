/*
 * A no-argument action that captures everything the download click needs and passes it to
 * VideoPlayerPageKt.onDownloadClick when invoked. All values are fixed at construction, so flag
 * keeps the value it had when the action was built, not when the action runs.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.e0_2;

import android.content.Context;

import com.dordavex.velnetec.presentation.player_composable.model.VideoPlayerData;

import f.j_2;

import g3.A_2;

public final class DownloadClickAction implements G6.a_2 {
    public final A_2 holder;
    public final VideoPlayerData data;
    public final boolean flag;
    public final Context context;
    public final j_2 launcher;
    public final e0_2 firstState;
    public final e0_2 secondState;
    public final e0_2 thirdState;

    public DownloadClickAction(A_2 holder, VideoPlayerData data, boolean flag, Context context, j_2 launcher, e0_2 firstState, e0_2 secondState, e0_2 thirdState) {
        this.holder = holder;
        this.data = data;
        this.flag = flag;
        this.context = context;
        this.launcher = launcher;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke() {
        e0_2 second = this.secondState;
        e0_2 third = this.thirdState;
        // Arguments are passed in constructor order, and the three e0_2 holders share one type, so
        // swapping any two of them still compiles but hands the wrong holder to the handler.
        return VideoPlayerPageKt.onDownloadClick(this.holder, this.data, this.flag, this.context, this.launcher, this.firstState, second, third);
    }
}
