/*
 * One listener class serves three controls: index picks which static CastActivity handler gets the
 * activity and the clicked view.
 */
package com.dordavex.velnetec.presentation.cast_activity;

import android.view.View;

public final class CastActivityClickListener implements View.OnClickListener {
    public final int index;
    public final CastActivity activity;

    public CastActivityClickListener(CastActivity castactivity, int n) {
        this.index = n;
        this.activity = castactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                CastActivity.onBackClick(this.activity, view);
                break;
            }
            case 1: {
                CastActivity.onRewindClick(this.activity, view);
                break;
            }
            // Any index other than 0 or 1, such as 2, 9 or -1, runs the forward handler.
            default: {
                CastActivity.onForwardClick(this.activity, view);
            }
        }
    }
}
