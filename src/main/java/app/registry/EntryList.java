package app.registry;

import java.util.ArrayList;

/**
 * Holds a single final ArrayList, created empty per instance.
 */
public final class EntryList {
    public final ArrayList items;

    public EntryList(int variant) {
        this.items = new ArrayList();
    }
}
