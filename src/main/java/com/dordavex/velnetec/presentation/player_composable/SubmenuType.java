package com.dordavex.velnetec.presentation.player_composable;

public enum SubmenuType {
    NONE,
    MAIN,
    SPEED,
    QUALITY;

    /**
     * Built once from values(), so entries follow declaration order and NONE is always first.
     */
    private static final A6.a_2 ENTRIES = a.a_2.s(values());

    public static A6.a_2 getEntries() {
        return ENTRIES;
    }
}
