/*
 * A one-argument callback that writes an incoming Boolean into one e0_2 state holder through one
 * of five setters chosen by kind, or, for any other kind, sets a SubmenuType on it.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.e0_2;

public final class VideoPlayerToggleCallback implements G6.c_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final e0_2 state;

    public VideoPlayerToggleCallback(e0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        boolean enabled;
        switch (this.kind) {
            case 0:
                enabled = (Boolean)value;
                // Kind 0 is the only case routed through VideoPlayerPageKt$VideoPlayerPage$5$1
                // rather than VideoPlayerPageKt.
                return VideoPlayerPageKt$VideoPlayerPage$5$1.setLoading(this.state, enabled);
            case 1:
                enabled = (Boolean)value;
                return VideoPlayerPageKt.setPlayingFlag(this.state, enabled);
            case 2:
                enabled = (Boolean)value;
                return VideoPlayerPageKt.setPlayingState(this.state, enabled);
            case 3:
                enabled = (Boolean)value;
                return VideoPlayerPageKt.setDownloadFlag(this.state, enabled);
            case 4:
                enabled = (Boolean)value;
                return VideoPlayerPageKt.setPlayerFlag(this.state, enabled);
            // In this branch the value must be a SubmenuType; a Boolean passed here fails the
            // cast.
            default:
                return VideoPlayerPageKt.setSubmenuType(this.state, (SubmenuType)value);
        }
    }
}
