/*
 * A two-argument callback that calls one of six preview functions, chosen by kind, covering the
 * player page, the controls and three dialogs. Each call receives the changed value captured at
 * construction together with the two invoke arguments, cast to n_2 and Integer.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.n_2;

import com.dordavex.velnetec.presentation.player_composable.composables.VideoControlsKt;
import com.dordavex.velnetec.presentation.player_composable.composables.dialogs.GenericDialogKt;
import com.dordavex.velnetec.presentation.player_composable.composables.dialogs.InformationDialogKt;
import com.dordavex.velnetec.presentation.player_composable.composables.dialogs.RemoveAdsDialog1Kt;

public final class PreviewUpdateScope implements G6.e_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    /**
     * Captured once at construction and passed first to every target, ahead of the changedFlags
     * supplied on each call.
     */
    public final int changed;

    public PreviewUpdateScope(int changed, int kind) {
        this.kind = kind;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        n_2 composer = (n_2)composerArg;
        // Unboxing throws NullPointerException if the second argument is null.
        int changedFlags = (Integer)changedArg;
        switch (this.kind) {
            case 0:
                return VideoPlayerPageKt.previewVideoPlayerScreen(this.changed, composer, changedFlags);
            case 1:
                return VideoControlsKt.previewVideoControlsIndexed(this.changed, composer, changedFlags);
            case 2:
                return VideoControlsKt.previewLandscapeIndexed(this.changed, composer, changedFlags);
            case 3:
                return GenericDialogKt.downloadDialogPreviewRecomposed(this.changed, composer, changedFlags);
            case 4:
                return InformationDialogKt.informationDialogPreviewRestart(this.changed, composer, changedFlags);
            // Covers kind 5 and any value outside 0 to 5.
            default:
                return RemoveAdsDialog1Kt.invokePreviewWithArgs(this.changed, composer, changedFlags);
        }
    }
}
