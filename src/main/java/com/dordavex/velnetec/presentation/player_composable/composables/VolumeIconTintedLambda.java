/*
 * Draws an image labelled "vol" whose tint comes from z0.b_2.a for a fixed constant, rather than
 * from p_2.d. The flag value is 0x30. Its single INSTANCE is wrapped as
 * ComposableSingletons$VideoControlsKt.lambda_4.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.e_2;

import M.w_2;

import O.n_2;
import O.r_2;

import t6.x_2;

import z0.b_2;

final class VolumeIconTintedLambda implements e_2 {
    public static final VolumeIconTintedLambda INSTANCE = new VolumeIconTintedLambda();

    public VolumeIconTintedLambda() {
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
        j0.b_2 paint = x7.c_2.b(composer, 2131231167);
        w_2.a(paint, "vol", null, b_2.a(composer, 2131100650), composer, 0x30, 0x04);
    }
}
