/*
 * Routes a click to one of two static LocalFragment handlers, chosen by an integer fixed at
 * construction, so one class serves both buttons.
 */
package com.dordavex.velnetec.presentation.local_fragment;

import android.view.View;

public final class LocalFragmentClickListener implements View.OnClickListener {
    public final int selector;
    public final LocalFragment fragment;

    public LocalFragmentClickListener(LocalFragment fragment, int i) {
        this.selector = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 reaches the back handler; every other value, including negatives, falls through
        // to navigate-up.
        switch (this.selector) {
            case 0:
                LocalFragment.onBackButtonClick(this.fragment, view);
                return;
            default:
                LocalFragment.onNavigateUpClick(this.fragment, view);
                return;
        }
    }
}
