/*
 * Builds a filled back-arrow vector image and draws it with the given composer. The image is built
 * only on the first call that finds the static field s7.d_2.c null, and it is stored there so
 * later calls reuse it. The two-argument invoke unboxes the int argument, forwards to the typed
 * invoke and returns x_2.a.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.e_2;

import M.w_2;

import O.n_2;
import O.r_2;

import V1.Y_2;

import g0.I_2;
import g0.p_2;

import java.util.ArrayList;

import k0.G_2;
import k0.J_2;
import k0.l;
import k0.m_2;
import k0.u_2;
import k0.z_2;

import t6.x_2;

final class ArrowBackIconLambda implements e_2 {
    public static final ArrowBackIconLambda INSTANCE = new ArrowBackIconLambda();

    public ArrowBackIconLambda() {
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        invoke((n_2) p1, ((Number) p2).intValue());
        return x_2.a;
    }

    public final void invoke(n_2 composer, int index) {
        // When the low two bits of the int argument equal 2 and the composer's A() returns true,
        // P() is called and nothing is built or drawn.
        if ((index & 3) == 2 && ((r_2) composer).A()) {
            ((r_2) composer).P();
            return;
        }
        k0.f_2 group = s7.d_2.c;
        if (group == null) {
            k0.e_2 builder = new k0.e_2("Filled.ArrowBack", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int brush = G_2.a;
            I_2 solid = new I_2(p_2.b);
            // The eleven path nodes go into a list with room for 32. Their float arguments are the
            // arrow's outline coordinates, and the list ends with k0.j_2.c.
            ArrayList nodes = new ArrayList(32);

            nodes.add(new k0.n_2(20.0F, 11.0F));
            nodes.add(new l(7.83F));
            nodes.add(new u_2(5.59F, -5.59F));
            nodes.add(new m_2(12.0F, 4.0F));
            nodes.add(new u_2(-8.0F, 8.0F));
            nodes.add(new u_2(8.0F, 8.0F));
            nodes.add(new u_2(1.41F, -1.41F));
            nodes.add(new m_2(7.83F, 13.0F));
            nodes.add(new l(20.0F));
            nodes.add(new z_2(-2.0F));
            nodes.add(k0.j_2.c);

            builder.b();
            ((k0.d_2) Y_2.f(1, builder.i)).j.add(new J_2("", nodes, 0, solid, 1.0F, null, 1.0F, 1.0F, 0, 2, 1.0F, 0.0F, 1.0F, 0.0F));
            group = builder.a();
            // Once this store is done, the null check above skips construction on every later
            // call, for as long as the field stays set.
            s7.d_2.c = group;
        }
        // The cached group is drawn through w_2.b with p_2.d and the flag value 0xC30, which is
        // 0x30 combined with 0xC00.
        w_2.b(group, null, p_2.d, composer, 0x30 | 0xC00);
    }
}
