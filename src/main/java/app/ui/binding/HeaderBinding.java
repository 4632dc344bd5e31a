/*
 * Keeps only a LinearLayout root given by the caller, with no lookup.
 */
package app.ui.binding;

import android.widget.LinearLayout;

public final class HeaderBinding {
    public final LinearLayout root;

    public HeaderBinding(LinearLayout root) {
        this.root = root;
    }
}
