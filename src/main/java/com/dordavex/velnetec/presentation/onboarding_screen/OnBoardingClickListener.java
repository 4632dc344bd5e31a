/*
 * Routes onboarding button clicks to the activity's primary or secondary handler, according to a
 * selector fixed when the listener is built.
 */
package com.dordavex.velnetec.presentation.onboarding_screen;

import android.view.View;

public final class OnBoardingClickListener implements View.OnClickListener {
    public final int selector;
    public final OnBoardingActivity activity;

    public OnBoardingClickListener(OnBoardingActivity activity, int i) {
        this.selector = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 means primary; any other value, not just 1, means secondary.
        switch (this.selector) {
            case 0:
                OnBoardingActivity.onPrimaryButtonClick(this.activity, view);
                return;
            default:
                OnBoardingActivity.onSecondaryButtonClick(this.activity, view);
                return;
        }
    }
}
