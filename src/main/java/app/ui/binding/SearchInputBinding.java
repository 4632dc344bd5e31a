package app.ui.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SearchInputBinding {
    public final EditText inputField;
    public final FrameLayout root;
    public final TextView titleText;

    /**
     * titleText precedes inputField in the arguments. The root is a FrameLayout.
     */
    public SearchInputBinding(FrameLayout root, TextView titleText, EditText inputField) {
        this.root = root;
        this.titleText = titleText;
        this.inputField = inputField;
    }
}
