/*
 * Wraps a caller-supplied LinearLayout root; it inflates and looks up nothing.
 */
package app.ui.binding;

import android.widget.LinearLayout;

public final class EmptyStateBinding {
    public final LinearLayout root;

    public EmptyStateBinding(LinearLayout root) {
        this.root = root;
    }
}
