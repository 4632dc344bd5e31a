/*
 * Lists the submenu states in ordinal order with NONE first; ENTRIES is built once from values(),
 * and getEntries returns that same list on every call.
 */
package com.dordavex.velnetec.presentation.player_composable;

public enum SubmenuType {
    NONE,
    MAIN,
    SPEED,
    QUALITY;

    private static final kotlin.enums.EnumEntries<SubmenuType> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<SubmenuType> getEntries() {
        return ENTRIES;
    }
}
