/*
 * Runnable wrapper for seven MainActivity billing and ad steps, so one class can be posted to
 * handlers or executors while the selector chosen at construction decides which static method
 * runs.
 */
package com.dordavex.velnetec.presentation.main_activity;

public final class MainActivityRunnable implements Runnable {
    public final int selector;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int i) {
        this.selector = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 0 through 5 cover purchase launch, restore, and the error and success dialogs; every
        // value outside 0 to 5 refreshes the ad manager.
        switch (this.selector) {
            case 0:
                MainActivity.launchPurchaseAfterDelay(this.activity);
                return;
            case 1:
                MainActivity.launchPurchaseFromIntent(this.activity);
                return;
            case 2:
                MainActivity.restorePurchasesFromIntent(this.activity);
                return;
            case 3:
                MainActivity.showBillingErrorDialog(this.activity);
                return;
            case 4:
                MainActivity.startPurchaseFromAlert(this.activity);
                return;
            case 5:
                MainActivity.showPurchaseSuccessDialog(this.activity);
                return;
            default:
                MainActivity.refreshAdManager(this.activity);
                return;
        }
    }
}
