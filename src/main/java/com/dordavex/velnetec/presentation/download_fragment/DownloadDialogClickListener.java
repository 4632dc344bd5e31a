/*
 * Binds an AlertDialog to one of two DownloadFragment button handlers: type 0 sends clicks to
 * onDialogConfirmClick and any other value to onDialogDismissClick, each receiving the dialog and
 * the clicked view.
 */
package com.dordavex.velnetec.presentation.download_fragment;

import android.app.AlertDialog;
import android.view.View;

public final class DownloadDialogClickListener implements View.OnClickListener {

    // Selects which handler runs.
    public final int type;

    public final AlertDialog dialog;

    public DownloadDialogClickListener(AlertDialog alertDialog, int type) {
        this.type = type;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DownloadFragment.onDialogConfirmClick(this.dialog, view);
                break;
            default:
                DownloadFragment.onDialogDismissClick(this.dialog, view);
                break;
        }
    }
}
