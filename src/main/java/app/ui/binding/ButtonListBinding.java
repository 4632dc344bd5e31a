package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ButtonListBinding {
    public final Button actionButton;
    public final RecyclerView recyclerView;
    public final LinearLayout footer;
    public final ConstraintLayout root;

    /**
     * footer is passed before recyclerView, which differs from the field order. Callers must
     * follow the constructor.
     */
    public ButtonListBinding(ConstraintLayout root, Button actionButton, LinearLayout footer, RecyclerView recyclerView) {
        this.root = root;
        this.actionButton = actionButton;
        this.footer = footer;
        this.recyclerView = recyclerView;
    }
}
