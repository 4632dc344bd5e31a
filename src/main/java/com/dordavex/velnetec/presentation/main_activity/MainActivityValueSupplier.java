/*
 * No-argument callback bound to a MainActivity; its selector, set once, picks one of four static
 * handlers for purchase alerts, purchase events or rewarded-video rewards.
 */
package com.dordavex.velnetec.presentation.main_activity;

import functions.ActionNoArg;

public final class MainActivityValueSupplier implements ActionNoArg {
    public final int selector;
    public final MainActivity activity;

    public MainActivityValueSupplier(MainActivity activity, int i) {
        this.selector = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // 0 shows the alert, 1 handles success and 2 the reward; any other value runs the
        // purchase-started handler.
        switch (this.selector) {
            case 0:
                return MainActivity.showPremiumPurchaseAlert(this.activity);
            case 1:
                return MainActivity.onPurchaseSuccess(this.activity);
            case 2:
                return MainActivity.onRewardedVideoEarned(this.activity);
            default:
                return MainActivity.onPurchaseStarted(this.activity);
        }
    }
}
