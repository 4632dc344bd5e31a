package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemHeaderBinding {
    public final RelativeLayout root;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * titleText comes before subtitleText here. Both are TextView, so a swap compiles unnoticed.
     */
    public ItemHeaderBinding(RelativeLayout root, TextView titleText, TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
