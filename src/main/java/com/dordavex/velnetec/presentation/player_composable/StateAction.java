/*
 * A no-argument action that applies one of nine updates to a single e0_2 state holder. The updates
 * include toggling controls, the screen lock or the volume slider, resetting the holder, and
 * setting or clearing flags; kind selects which update runs.
 */
package com.dordavex.velnetec.presentation.player_composable;

import O.e0_2;

public final class StateAction implements G6.a_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final e0_2 state;

    public StateAction(e0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VideoPlayerPageKt.toggleControlsVisible(this.state);
            case 1:
                return VideoPlayerPageKt.clearControlsFlag(this.state);
            case 2:
                return VideoPlayerPageKt.enableFlag(this.state);
            case 3:
                return VideoPlayerPageKt.toggleScreenLock(this.state);
            case 4:
                return VideoPlayerPageKt.toggleVolumeSlider(this.state);
            case 5:
                return VideoPlayerPageKt.resetState(this.state);
            case 6:
                return VideoPlayerPageKt.setDownloadFlagTrue(this.state);
            case 7:
                return VideoPlayerPageKt.clearDownloadFlag(this.state);
            // Kind 8, or any value not matched above, calls markFlagTrue. A new case needs an
            // unused number, otherwise callers already passing that number get different
            // behaviour.
            default:
                return VideoPlayerPageKt.markFlagTrue(this.state);
        }
    }
}
