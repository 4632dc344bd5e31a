/*
 * A no-argument action whose single target is a VideoPlayerActivity for kinds 0 to 2 and a wrapped
 * G6.a_2 for any other kind. Depending on kind it toggles orientation, schedules a main launch
 * without or with ads, or runs the wrapped action.
 */
package com.dordavex.velnetec.presentation.player_composable;

public final class ObjectAction implements G6.a_2 {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final Object target;

    public ObjectAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VideoPlayerActivity$onCreate$2$1.toggleOrientationAction((VideoPlayerActivity)this.target);
            case 1:
                return VideoPlayerActivity$onCreate$2$1.scheduleNoAdsMainLaunch((VideoPlayerActivity)this.target);
            case 2:
                return VideoPlayerActivity$onCreate$2$1.scheduleMainLaunch((VideoPlayerActivity)this.target);
            // Any kind other than 0 to 2 treats target as a G6.a_2, so target must have been built
            // as one.
            default:
                return VideoPlayerPageKt.runAction((G6.a_2)this.target);
        }
    }
}
