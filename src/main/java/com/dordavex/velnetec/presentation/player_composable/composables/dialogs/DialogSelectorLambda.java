/*
 * Passes one stored action on to a dialog helper picked by the selector and returns whatever that
 * helper returns. The action is forwarded untouched and never called directly here.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs;

import functions.ActionNoArg;

/* Hands the wrapped action to one of the dialog lambdas, chosen by the selector. */
public final class DialogSelectorLambda implements ActionNoArg {
    public final int selector;
    public final ActionNoArg action;

    public DialogSelectorLambda(ActionNoArg action, int selector) {
        this.selector = selector;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Selector 1 goes to the InformationDialog dismiss helper and 0 goes to the GenericDialog
        // cancel helper. Every other value, such as 2 or 7, goes to the RemoveAdsDialog dismiss
        // helper.
        switch (this.selector) {
            default: {
                return RemoveAdsDialog1Kt$RemoveAdsDialog$1.invokeDismissAction(this.action);
            }
            case 1: {
                return InformationDialogKt$InformationDialog$1.invokeOnDismiss(this.action);
            }
            // The empty case 0 exits the switch, so only selector 0 reaches the last return.
            case 0: 
        }
        return GenericDialogKt$GenericDialog$1.invokeCancelClick(this.action);
    }
}
