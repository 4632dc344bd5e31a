package app.velnetec.utils;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * Dialog button listener that runs the callback and then closes the dialog.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Function0 callback;

    public DialogActionListener(Function0 actionNoArg, int i10) {
        this.action = i10;
        this.callback = actionNoArg;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i10) {
        // Both branches do the same thing. The callback runs first, so an exception from it skips
        // the dismiss.
        switch (this.action) {
            case 0:
                this.callback.invoke();
                dialogInterface.dismiss();
                return;
            default:
                this.callback.invoke();
                dialogInterface.dismiss();
                return;
        }
    }
}
