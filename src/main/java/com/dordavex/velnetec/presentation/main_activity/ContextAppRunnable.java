/*
 * Runnable that either asks the app to show an app-open ad or starts its ad check, depending on
 * the selector given at construction.
 */
package com.dordavex.velnetec.presentation.main_activity;

public final class ContextAppRunnable implements Runnable {
    public final int selector;
    public final ContextApp app;

    public ContextAppRunnable(ContextApp app, int i) {
        this.selector = i;
        this.app = app;
    }

    @Override
    public final void run() {
        // 0 shows the ad; any other value runs the start check.
        switch (this.selector) {
            case 0:
                ContextApp.delegateShowAppOpenAd(this.app);
                return;
            default:
                ContextApp.onStartAdCheck(this.app);
                return;
        }
    }
}
