/*
 * A two-argument lambda that captures a text, a content object, a modifier and two ints. When
 * invoked with a composer and an Integer, it passes them to timeDisplay or TopBarScreen, chosen by
 * kind.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.a_2;
import G6.e_2;

import O.n_2;

import a0.l;

public final class VideoControlsSlot implements e_2 {
    public final int kind;
    public final String text;
    public final Object content;
    public final l modifier;
    public final int arg1;
    public final int arg2;

    public VideoControlsSlot(String text, Object content, l modifier, int arg1, int arg2, int kind) {
        this.kind = kind;
        this.text = text;
        this.content = content;
        this.modifier = modifier;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kind 0 casts content to String for timeDisplay. Every other kind casts it to a_2 for
        // TopBarScreen. A non-null content of the type the kind does not expect throws
        // ClassCastException at invoke.
        switch (kind) {
            case 0:
                return VideoControlsKt.timeDisplay(text, (String) content, modifier, arg1, arg2, (n_2) p1, (Integer) p2);
            default:
                return VideoControlsKt.TopBarScreen(text, (a_2) content, modifier, arg1, arg2, (n_2) p1, (Integer) p2);
        }
    }
}
