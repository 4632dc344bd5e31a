/*
 * Callback pair for a text-input dialog: entered text on confirm, or a negative-button press.
 */
package com.example.inkavideoplayer.diffutils;

public interface SingleInputDialogListener {
    void positiveCallback(String input);

    void negativeCallback();
}
