/*
 * Deferred task that reports an app-open ad's closing or failure to show back to the manager for
 * one activity. The outcome is picked by an integer fixed at construction.
 */
package com.dordavex.velnetec.presentation.main_activity;

import android.app.Activity;

public final class AppOpenAdShowRunnable implements Runnable {
    public final int selector;
    public final ContextApp.AppOpenAdManager manager;
    public final Activity activity;

    public AppOpenAdShowRunnable(ContextApp.AppOpenAdManager manager, Activity activity, int i) {
        this.selector = i;
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Selector 0 runs the closed path; any other value runs the failed-to-show path.
        switch (this.selector) {
            case 0:
                ContextApp$AppOpenAdManager$showAdIfAvailable$1.onAdClosed(this.manager, this.activity);
                return;
            default:
                ContextApp$AppOpenAdManager$showAdIfAvailable$1.onAdFailedToShow(this.manager, this.activity);
                return;
        }
    }
}
