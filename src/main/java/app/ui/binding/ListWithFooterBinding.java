package app.ui.binding;

import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListWithFooterBinding {
    public final LinearLayout footerContainer;
    public final LinearLayout headerContainer;
    public final RecyclerView recyclerView;
    public final ConstraintLayout root;

    /**
     * headerContainer and footerContainer are both LinearLayout, so swapping them compiles but
     * binds the wrong views.
     */
    public ListWithFooterBinding(ConstraintLayout root, LinearLayout headerContainer, LinearLayout footerContainer, RecyclerView recyclerView) {
        this.root = root;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.recyclerView = recyclerView;
    }
}
