/*
 * Draws the image returned by x7.c_2.b for a fixed integer constant, labelled "noAd" and tinted
 * with p_2.d, inside a modifier built from i_2.b. Its single INSTANCE is wrapped as
 * ComposableSingletons$VideoControlsKt.lambda_2.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.e_2;

import M.w_2;

import O.n_2;
import O.r_2;

import a0.i_2;
import a0.l;

import androidx.compose.foundation.layout.a_2;

import g0.p_2;

import j0.b_2;

import t6.x_2;

final class NoAdIconLambda implements e_2 {
    public static final NoAdIconLambda INSTANCE = new NoAdIconLambda();

    public NoAdIconLambda() {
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
        b_2 paint = x7.c_2.b(composer, 2131231511);
        // The modifier is a chain of layout helpers applied to i_2.b with the arguments 50, then
        // 40, then 0.0, 9 and 1.
        l adModifier = a_2.d(androidx.compose.foundation.layout.b_2.c(androidx.compose.foundation.layout.b_2.g(i_2.b, 50), 40), 0.0F, 9, 1);
        w_2.a(paint, "noAd", adModifier, p_2.d, composer, 0xDB0, 0x00);
    }
}
