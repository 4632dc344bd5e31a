/*
 * Holds six static two-argument lambdas, each wrapping one icon lambda singleton in a W.a_2 with a
 * fixed integer key and a false flag. The static initializer creates all six once, when the class
 * is first used, and the getters expose them. The fields are public, static and not final, so
 * callers can read them directly, and any reassignment changes what the matching getter returns.
 */
package com.dordavex.velnetec.presentation.player_composable.composables;

import G6.e_2;

import W.a_2;

public final class ComposableSingletons$VideoControlsKt {
    public static final ComposableSingletons$VideoControlsKt INSTANCE = new ComposableSingletons$VideoControlsKt();
    public static e_2 lambda_1;
    public static e_2 lambda_2;
    public static e_2 lambda_3;
    public static e_2 lambda_4;
    public static e_2 lambda_5;
    public static e_2 lambda_6;

    static {
        // The order is fixed: lambda_1 is the back arrow, lambda_2 the no-ad icon, lambda_3 the
        // volume icon, lambda_4 the tinted volume icon, lambda_5 rewind and lambda_6 forward. Each
        // wrapper gets its own integer key.
        ArrowBackIconLambda arrowBackIconLambda = ArrowBackIconLambda.INSTANCE;
        lambda_1 = new a_2(-1761088104, arrowBackIconLambda, false);

        NoAdIconLambda noAdIconLambda = NoAdIconLambda.INSTANCE;
        lambda_2 = new a_2(632660883, noAdIconLambda, false);

        VolumeIconLambda volumeIconLambda = VolumeIconLambda.INSTANCE;
        lambda_3 = new a_2(-3110755, volumeIconLambda, false);

        VolumeIconTintedLambda volumeIconTintedLambda = VolumeIconTintedLambda.INSTANCE;
        lambda_4 = new a_2(934902484, volumeIconTintedLambda, false);

        Rewind10IconLambda rewind10IconLambda = Rewind10IconLambda.INSTANCE;
        lambda_5 = new a_2(1309259283, rewind10IconLambda, false);

        Forward10IconLambda forward10IconLambda = Forward10IconLambda.INSTANCE;
        lambda_6 = new a_2(-1635082021, forward10IconLambda, false);
    }

    public ComposableSingletons$VideoControlsKt() {
    }

    /**
     * Each getter reads the static field at call time, so it returns whatever value the field
     * holds at that moment, not a copy made at class load.
     */
    public final e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final e_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final e_2 getLambda_3$app_release() {
        return lambda_3;
    }

    public final e_2 getLambda_4$app_release() {
        return lambda_4;
    }

    public final e_2 getLambda_5$app_release() {
        return lambda_5;
    }

    public final e_2 getLambda_6$app_release() {
        return lambda_6;
    }
}
