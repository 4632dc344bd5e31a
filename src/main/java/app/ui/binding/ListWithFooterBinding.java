/*
 * Inflates list_with_footer and binds its ConstraintLayout root, a header container, a footer
 * container and a recycler view, throwing with the ID of the first absent child.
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

public final class ListWithFooterBinding implements ViewBinding {
    /**
     * footerContainer and headerContainer share the LinearLayout type, so the compiler does not
     * check their order in the constructor.
     */
    public final LinearLayout footerContainer;
    public final LinearLayout headerContainer;
    public final RecyclerView recyclerView;
    private final ConstraintLayout root;

    public ListWithFooterBinding(ConstraintLayout root, LinearLayout headerContainer, LinearLayout footerContainer, RecyclerView recyclerView) {
        this.root = root;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and leaves the view detached.
     */
    public static ListWithFooterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * addView attaches the result only when asked, so a null parent requires attachToParent false.
     */
    public static ListWithFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_with_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view and names it in the exception.
     */
    public static ListWithFooterBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookup order is footer, header, then list. With both containers absent, the message
            // names footer_container.
            id = R.id.footer_container;
            LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.header_container;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The constructor takes header before footer, the reverse of the lookup order, and
            // swapped arguments would still compile. The root cast needs a ConstraintLayout.
            return new ListWithFooterBinding((ConstraintLayout) rootView, headerContainer, footerContainer, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
