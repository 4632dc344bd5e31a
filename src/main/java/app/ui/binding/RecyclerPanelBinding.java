/*
 * Inflates recycler_panel and binds its ConstraintLayout root, an empty-state container and a
 * recycler view, throwing with the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

public final class RecyclerPanelBinding implements ViewBinding {
    /**
     * bind checks only this container and the recycler view; the layout needs no other children.
     */
    public final LinearLayout emptyContainer;
    public final RecyclerView recyclerView;
    private final ConstraintLayout root;

    public RecyclerPanelBinding(ConstraintLayout root, LinearLayout emptyContainer, RecyclerView recyclerView) {
        this.root = root;
        this.emptyContainer = emptyContainer;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No parent is used and the result stays detached.
     */
    public static RecyclerPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * addView does the attaching after inflation, so attachToParent true with a null parent throws
     * NullPointerException.
     */
    public static RecyclerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view and names it in the exception.
     */
    public static RecyclerPanelBinding bind(View rootView) {
        int id;
        missingId: {
            // The container is sought before the list, so with both absent the message names
            // emptyContainer.
            id = R.id.emptyContainer;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Argument order matches both the constructor and the lookups. The root must be a
            // ConstraintLayout, or the cast throws.
            return new RecyclerPanelBinding((ConstraintLayout) rootView, emptyContainer, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
