/*
 * One listener class serves three controls: index picks which static ConfigActivity handler gets
 * the activity and the clicked view.
 */
package com.dordavex.velnetec.presentation.config_activity;

import android.view.View;

public final class ConfigActivityClickListener implements View.OnClickListener {
    public final int index;
    public final ConfigActivity activity;

    public ConfigActivityClickListener(ConfigActivity configactivity, int n) {
        this.index = n;
        this.activity = configactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                ConfigActivity.onBackClick(this.activity, view);
                break;
            }
            case 1: {
                ConfigActivity.onSaveClick(this.activity, view);
                break;
            }
            // Any index other than 0 or 1, such as 2 or -1, runs the reset handler.
            default: {
                ConfigActivity.onResetClick(this.activity, view);
            }
        }
    }
}
