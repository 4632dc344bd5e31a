/*
 * Dialog button listener that runs the stored callback and then dismisses the dialog. Both switch
 * branches do the same thing, so the action value does not change the behavior, and the
 * pressed-button index is ignored.
 */
package app.velnetec.utils;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Function0 callback;

    public DialogActionListener(Function0 callback, int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                // The callback runs before dismiss, so it still sees the dialog open.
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
