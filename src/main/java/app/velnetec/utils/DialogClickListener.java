/*
 * View click listener for an AlertDialog. Action 0 just dismisses the dialog, action 1 hands the
 * dialog and clicked view to MainActivity's version-dialog handler, and any other value goes to
 * its premium-purchase handler.
 */
package app.velnetec.utils;

import android.app.AlertDialog;
import android.view.View;

import com.dordavex.velnetec.presentation.main_activity.MainActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DialogClickListener(AlertDialog alertDialog, int i10) {
        this.action = i10;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 0 or 1, including a negative one, takes the premium-purchase path.
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                MainActivity.dismissVersionDialog(this.dialog, view);
                break;
            default:
                MainActivity.dismissPremiumPurchaseDialog(this.dialog, view);
                break;
        }
    }
}
