/*
 * Maps a fixed integer selector to one of ten argument-free dialog methods and returns that
 * method's result as the action's result. The selector is set once in the constructor, so an
 * instance calls the same target every time.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs;

import functions.ActionNoArg;

/* Runs one of the argument-free dialog lambdas, chosen by the selector. */
public final class DialogLambdaDispatcher implements ActionNoArg {
    public final int selector;

    public DialogLambdaDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Selectors 1 to 8 each have their own case. Any other value, for example 9 or -1, falls
        // into default and calls RemoveAdsDialog1Kt.dismissNoop.
        switch (this.selector) {
            default: {
                return RemoveAdsDialog1Kt.dismissNoop();
            }
            case 8: {
                return RemoveAdsDialog1Kt.removeWithPayClickNoop();
            }
            case 7: {
                return RemoveAdsDialog1Kt.watchAdClickNoop();
            }
            case 2: {
                return RemoveAdsDialog1Kt$RemoveAdsDialog$1.noopAction();
            }
            case 5: {
                return InformationDialogKt.emptyDismissAction();
            }
            case 4: {
                return GenericDialogKt.previewCancelClick();
            }
            case 6: {
                return InformationDialogKt.emptyConfirmAction();
            }
            case 1: {
                return InformationDialogKt$InformationDialog$1$3$1.emptyAction();
            }
            case 3: {
                return GenericDialogKt.previewConfirmClick();
            }
            // Case 0 has no body, so selector 0 leaves the switch and reaches the final return.
            // Adding statements here would change what selector 0 runs.
            case 0: 
        }
        return GenericDialogKt$GenericDialog$1.noOpTapAction();
    }
}
