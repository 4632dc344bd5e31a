/*
 * One listener class serves two controls: index picks which static CastActivity handler runs, and
 * the stored binding and activity are passed on with the clicked view.
 */
package com.dordavex.velnetec.presentation.cast_activity;

import binding.ControlsBinding;

import android.view.View;

public final class CastActivityActionClickListener implements View.OnClickListener {
    public final int index;
    public final CastActivity activity;
    public final ControlsBinding source;

    public CastActivityActionClickListener(ControlsBinding controlsBinding, CastActivity castactivity, int n) {
        this.index = n;
        this.source = controlsBinding;
        this.activity = castactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                CastActivity.onPlayClick(this.source, this.activity, view);
                break;
            }
            // Every index other than 0, for example 1 or 5, runs the pause handler.
            default: {
                CastActivity.onPauseClick(this.source, this.activity, view);
            }
        }
    }
}
