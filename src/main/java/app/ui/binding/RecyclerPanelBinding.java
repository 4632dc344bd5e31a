package app.ui.binding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerPanelBinding {
    public final LinearLayout emptyContainer;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;

    /**
     * Holds the root ConstraintLayout with its empty-state container and RecyclerView, each
     * assigned once.
     */
    public RecyclerPanelBinding(ConstraintLayout root, LinearLayout emptyContainer, RecyclerView recyclerView) {
        this.root = root;
        this.emptyContainer = emptyContainer;
        this.recyclerView = recyclerView;
    }
}
