/*
 * Draws the image returned by x7.c_2.b for a fixed integer constant, labelled "Forward 10s" and
 * tinted with p_2.d, through w_2.a. Its single INSTANCE is wrapped as
 * ComposableSingletons$VideoControlsKt.lambda_6.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.e_2;

import M.w_2;

import O.n_2;
import O.r_2;

import g0.p_2;

import j0.b_2;

import t6.x_2;

final class Forward10IconLambda implements e_2 {
    public static final Forward10IconLambda INSTANCE = new Forward10IconLambda();

    public Forward10IconLambda() {
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        invoke((n_2) p1, ((Number) p2).intValue());
        return x_2.a;
    }

    public final void invoke(n_2 composer, int index) {
        // If the low two bits of the int argument equal 2 and A() returns true, P() is called and
        // nothing is drawn.
        if ((index & 3) == 2 && ((r_2) composer).A()) {
            ((r_2) composer).P();
            return;
        }
        b_2 paint = x7.c_2.b(composer, 2131231107);
        w_2.a(paint, "Forward 10s", null, p_2.d, composer, 0xC30, 0x04);
    }
}
