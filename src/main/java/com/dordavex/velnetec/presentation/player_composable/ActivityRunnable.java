/*
 * Runs one of five VideoPlayerActivity actions on the held activity, chosen by kind, so one
 * Runnable class can be posted to launch the main activity with or without ads, refresh
 * fullscreen, or handle a Pip mode change.
 */
package com.dordavex.velnetec.presentation.player_composable;

public final class ActivityRunnable implements Runnable {
    // Selects which of the bundled lambda bodies this instance runs
    public final int kind;
    public final VideoPlayerActivity activity;

    public ActivityRunnable(VideoPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoPlayerActivity$onCreate$2$1.startMainActivityNoAds(this.activity);
                break;
            case 1:
                VideoPlayerActivity$onCreate$2$1.startMainActivity(this.activity);
                break;
            case 2:
                VideoPlayerActivity.refreshFullscreenOnResume(this.activity);
                break;
            case 3:
                VideoPlayerActivity.handlePipModeChange(this.activity);
                break;
            // Any kind other than 0 to 3 lands here, so an unexpected value refreshes fullscreen
            // on focus instead of failing.
            default:
                VideoPlayerActivity.refreshFullscreenOnFocus(this.activity);
        }

    }
}
