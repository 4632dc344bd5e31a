/*
 * Holds the ten arguments of one generic dialog call and replays them through
 * GenericDialogKt.genericDialogRecomposed, adding the composer and integer flags passed to invoke.
 * The fields are final and copied straight from the constructor. Each replay therefore uses the
 * same texts, callbacks, cancel flag, modifier and resource ids.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs;

import functions.ActionNoArg;
import functions.ErrorCallback;

import cache.sync.ComposerInterface;

import ui.UiModifier;

/* Restart lambda that runs the generic dialog composable again with its captured arguments. */
public final class GenericDialogContent implements ErrorCallback {
    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final ActionNoArg onPositive;
    public final ActionNoArg onNegative;
    public final boolean isCancelable;
    public final UiModifier modifier;
    /**
     * iconRes and styleRes are plain ints with no validation, so any id given, including 0, is
     * forwarded.
     */
    public final int iconRes;
    public final int styleRes;

    /**
     * The parameter order equals the argument order in invoke. The four String and two ActionNoArg
     * parameters must stay aligned, because swapping positiveText and negativeText would still
     * type-check.
     */
    public GenericDialogContent(String title, String message, String positiveText, String negativeText, ActionNoArg onPositive, ActionNoArg onNegative, boolean isCancelable, UiModifier modifier, int iconRes, int styleRes) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.onPositive = onPositive;
        this.onNegative = onNegative;
        this.isCancelable = isCancelable;
        this.modifier = modifier;
        this.iconRes = iconRes;
        this.styleRes = styleRes;
    }

    /**
     * composer must be a ComposerInterface and flags an Integer, otherwise the cast throws
     * ClassCastException. A null flags fails on unboxing.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        return GenericDialogKt.genericDialogRecomposed(this.title, this.message, this.positiveText, this.negativeText, this.onPositive, this.onNegative, this.isCancelable, this.modifier, this.iconRes, this.styleRes, (ComposerInterface)composer, ((Integer)flags).intValue());
    }
}
