package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemRowBinding {
    public final TextView primaryText;
    public final LinearLayout root;
    public final TextView secondaryText;

    /**
     * primaryText and secondaryText are both TextView, so their order here must be kept.
     */
    public ItemRowBinding(LinearLayout root, TextView primaryText, TextView secondaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
