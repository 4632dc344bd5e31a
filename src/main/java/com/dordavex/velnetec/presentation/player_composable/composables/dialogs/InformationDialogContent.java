/*
 * Stores the nine arguments of one information dialog call and replays them through
 * InformationDialogKt.informationDialogRestart, adding the composer and integer flags from invoke.
 * There is only one button text, yet an onNegative action is still kept and forwarded alongside
 * onPositive. Values are fixed at construction and passed on without checks.
 */
package com.dordavex.velnetec.presentation.player_composable.composables.dialogs;

import functions.ActionNoArg;
import functions.ErrorCallback;

import cache.sync.ComposerInterface;

import ui.UiModifier;

/* Restart lambda that runs the information dialog composable again with its captured arguments. */
public final class InformationDialogContent implements ErrorCallback {
    public final String title;
    public final String message;
    public final String positiveText;
    /**
     * onPositive and onNegative share the ActionNoArg type, so exchanging them in the constructor
     * or in invoke would compile and silently swap the callbacks.
     */
    public final ActionNoArg onPositive;
    public final ActionNoArg onNegative;
    public final boolean isCancelable;
    public final UiModifier modifier;
    public final int iconRes;
    public final int styleRes;

    public InformationDialogContent(String title, String message, String positiveText, ActionNoArg onPositive, ActionNoArg onNegative, boolean isCancelable, UiModifier modifier, int iconRes, int styleRes) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.onPositive = onPositive;
        this.onNegative = onNegative;
        this.isCancelable = isCancelable;
        this.modifier = modifier;
        this.iconRes = iconRes;
        this.styleRes = styleRes;
    }

    /**
     * The same cast rules apply here: a non-ComposerInterface composer or a non-Integer flags
     * throws ClassCastException, and a null flags throws NullPointerException.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        return InformationDialogKt.informationDialogRestart(this.title, this.message, this.positiveText, this.onPositive, this.onNegative, this.isCancelable, this.modifier, this.iconRes, this.styleRes, (ComposerInterface)composer, ((Integer)flags).intValue());
    }
}
