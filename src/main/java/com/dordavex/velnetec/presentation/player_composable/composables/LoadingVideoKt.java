/*
 * Composes a looping animation. It remembers a state that a loading effect fills with a
 * composition, and it remembers a progress animatable and a Boolean state. It then launches an
 * effect that drives the animatable at speed 1.0 for Integer.MAX_VALUE iterations. Finally it
 * draws the composition at the current progress with the caller's modifier. A restart lambda is
 * registered so the composer can call LoadingVideo again with the same modifier and flags.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import A.K;

import O.X_2;
import O.d_2;
import O.e0_2;
import O.m_2;
import O.n_2;
import O.r_2;
import O.v0_2;

import a0.i_2;
import a0.l;

import android.content.Context;

import c4.a_2;
import c4.k_2;
import c4.o_2;
import c4.t_2;

import t6.x_2;

import w0.O_2;

public final class LoadingVideoKt {

    public static final void LoadingVideo(l modifier, n_2 composer, int index, int flags) {
        r_2 composerInner = (r_2) composer;
        composerInner.W(332978607);
        // If bit 0 of flags is set, the modifier counts as defaulted and 6 is ORed into index.
        // Otherwise, when index has bits 1 and 2 (mask 6) clear, it gains 4 if g(modifier) returns
        // true or 2 if it returns false. Example: flags 0, index 0 and g true give dirty 4.
        int dirty = (flags & 1) != 0 ? (index | 6) : ((index & 6) == 0 ? index | (composerInner.g(modifier) ? 4 : 2) : index);
        // The body runs unless the low two bits of dirty equal 2 and A() returns true. For
        // example, a dirty value of 6 has low bits equal to 2, so it can skip.
        if ((dirty & 3) != 2 || !composerInner.A()) {
            if ((flags & 1) != 0) {
                // The default modifier i_2.b replaces the argument only when bit 0 of flags marks
                // it as defaulted.
                modifier = i_2.b;
            }

            o_2 composition = new o_2();
            composerInner.V(1388713460);
            K spec = new K(3, 3, null);
            Context context = (Context) composerInner.l(O_2.b);

            composerInner.V(-3686930);
            boolean compositionChanged = composerInner.g(composition);
            Object cached = composerInner.K();

            X_2 empty = m_2.a;
            X_2 policy = X_2.J;
            // The slot value is replaced and written back with e0 when g reports a change in
            // composition, or when the slot still holds the sentinel m_2.a.
            if (compositionChanged || cached == empty) {
                cached = d_2.L(new c4.n_2(), policy);
                composerInner.e0(cached);
            }
            composerInner.r(false);

            e0_2 compositionState = (e0_2) cached;
            // The loading effect receives the spec K(3,3,null), the Context read from O_2.b, the
            // "fonts/" and ".ttf" strings, a fixed cache key string, and the state it should fill.
            d_2.d(new t_2(spec, context, composition, null, "fonts/", ".ttf", "__LottieInternalDefaultCacheKey__",
                    compositionState, null), composerInner, composition);
            c4.n_2 compositionResult = (c4.n_2) compositionState.getValue();
            composerInner.r(false);

            Y3.g_2 composition2 = compositionOf(compositionResult);
            composerInner.V(-180608448);
            k_2 animationSpec = k_2.Immediately;
            float speed = 1.0f;
            // speed is the constant 1.0, so this check can never throw here. It only rejects
            // infinite or NaN values.
            if (Float.isInfinite(speed) || Float.isNaN(speed)) {
                throw new IllegalArgumentException("Speed must be a finite number. It is 1.0.");
            }
            composerInner.V(-610207972);
            composerInner.V(-3687241);
            Object animatableState = composerInner.K();
            // The animatable is created once, on the first pass that finds the sentinel m_2.a in
            // this slot, and is then reused.
            if (animatableState == empty) {
                animatableState = new c4.g_2();
                composerInner.e0(animatableState);
            }
            composerInner.r(false);

            c4.g_2 animatable = (c4.g_2) animatableState;
            composerInner.r(false);

            // Wrap a Boolean in a runtime observable state for use by d_2.f
            composerInner.V(-3687241);
            Object isPlayingState = composerInner.K();
            if (isPlayingState == m_2.a) {
                isPlayingState = d_2.L(Boolean.TRUE, policy);
                composerInner.e0(isPlayingState);
            }
            composerInner.r(false);
            e0_2 observable = (e0_2) isPlayingState;

            // The key array and the a_2 task are passed to d_2.f together. The task receives the
            // animatable, the composition, Integer.MAX_VALUE iterations, the speed,
            // k_2.Immediately and the remembered Boolean state.
            d_2.f(new Object[]{composition2, true, null, Float.valueOf(speed), Integer.valueOf(Integer.MAX_VALUE)},
                    new a_2(true, true, animatable, composition2, Integer.MAX_VALUE, speed, animationSpec, observable, null),
                    composerInner);
            composerInner.r(false);

            Y3.g_2 composition3 = compositionOf(compositionResult);
            float progress = progressOf(animatable);

            // (dirty << 6) & 0x380 moves the modifier's bits 1 to 3 up to bits 7 to 9. For
            // example, dirty 4 gives 256.
            com.bumptech.glide.c_2.b(composition3, progress, modifier,
                    false, false, false, null, null, composerInner, (dirty << 6) & 0x380);

        } else {
            composerInner.P();
        }

        // t() may return null. When it does not, the scope's d gets a lambda that calls
        // restartLoadingVideo with the captured modifier, index and flags.
        v0_2 scope = composerInner.t();
        if (scope != null) {
            l scopeModifier = modifier;
            scope.d = (compositionArg, changed) ->
                    restartLoadingVideo(scopeModifier, index, flags, (n_2) compositionArg, (Integer) changed);
        }
    }

    /**
     * Casts the state's current value to the composition type.
     */
    private static final Y3.g_2 compositionOf(c4.l state) {
        return (Y3.g_2) state.getValue();
    }

    /**
     * Reads the animatable's current value as a float progress.
     */
    private static final float progressOf(c4.j_2 state) {
        return ((Number) state.getValue()).floatValue();
    }

    private static final x_2 restartLoadingVideo(l modifier, int index, int flags, n_2 composer, int changed) {
        // index | 1 sets bit 0 before d_2.V transforms the value passed back into LoadingVideo.
        LoadingVideo(modifier, composer, d_2.V(index | 1), flags);
        return x_2.a;
    }
}
