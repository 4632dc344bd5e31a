/*
 * One listener class serves four MainActivity buttons: the constructor's integer picks which
 * static screen-opening handler receives the activity and the clicked view.
 */
package com.dordavex.velnetec.presentation.main_activity;

import android.view.View;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int selector;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int i) {
        this.selector = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0, 1 and 2 open premium, config and cast; any other value opens the store listing, so an
        // out-of-range selector is not an error.
        switch (this.selector) {
            case 0:
                MainActivity.openPremiumScreen(this.activity, view);
                return;
            case 1:
                MainActivity.openConfigScreen(this.activity, view);
                return;
            case 2:
                MainActivity.openCastScreen(this.activity, view);
                return;
            default:
                MainActivity.openPlayStoreListing(this.activity, view);
                return;
        }
    }
}
