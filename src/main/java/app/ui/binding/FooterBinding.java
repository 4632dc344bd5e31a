/*
 * Wraps a caller-supplied LinearLayout root with no inflation or view lookup.
 */
package app.ui.binding;

import android.widget.LinearLayout;

public final class FooterBinding {
    public final LinearLayout root;

    public FooterBinding(LinearLayout root) {
        this.root = root;
    }
}
