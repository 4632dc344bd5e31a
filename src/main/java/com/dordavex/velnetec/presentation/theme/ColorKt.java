/*
 * Holds the theme color constants. Each one is computed once in the static initializer by passing
 * a long literal to ShapeDefaults.color, and is then exposed through a getter. The fields are
 * private and final, so the getters are the only way to read them.
 */
package com.dordavex.velnetec.presentation.theme;

import graphics.ShapeDefaults;

public final class ColorKt {
    private static final long Orange;
    private static final long White;
    private static final long Black;
    private static final long DarkBackground;
    private static final long LightBackground;

    public static final long getOrange() {
        return Orange;
    }

    public static final long getWhite() {
        return White;
    }

    public static final long getBlack() {
        return Black;
    }

    public static final long getDarkBackground() {
        return DarkBackground;
    }

    public static final long getLightBackground() {
        return LightBackground;
    }

    static {
        Orange = ShapeDefaults.color(4294927872L);
        White = ShapeDefaults.color(4294967295L);
        Black = ShapeDefaults.color(4278190080L);
        DarkBackground = ShapeDefaults.color(4280295456L);
        // Built from the same input value as White.
        LightBackground = ShapeDefaults.color(4294967295L);
    }
}
