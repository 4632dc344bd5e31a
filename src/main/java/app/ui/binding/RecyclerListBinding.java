/*
 * Inflates the recycler_list layout and binds its ConstraintLayout root, an empty-state container
 * and a recycler view. bind also requires title and subtitle text views in the layout. It throws
 * with the first absent ID in the order container, title, subtitle, list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

public final class RecyclerListBinding implements ViewBinding {
    public final LinearLayout emptyContainer;
    public final RecyclerView recyclerView;
    private final ConstraintLayout root;

    public RecyclerListBinding(ConstraintLayout root, LinearLayout emptyContainer, RecyclerView recyclerView) {
        this.root = root;
        this.emptyContainer = emptyContainer;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and does not attach the result.
     */
    public static RecyclerListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters; addView attaches when asked, so attachToParent
     * true needs a non-null parent.
     */
    public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The title and subtitle of the empty state are required but not kept, as in DirectFragment.
     */
    public static RecyclerListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.emptyContainer;
            LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            // The result is discarded; only its presence and, through the cast, its TextView type
            // are checked.
            id = R.id.title;
            if (((TextView) ViewBindings.findChildViewById(rootView, id)) == null) {
                break missingId;
            }

            id = R.id.subtitle;
            if (((TextView) ViewBindings.findChildViewById(rootView, id)) == null) {
                break missingId;
            }

            // Reached only after both texts were found. For example, a layout with every view but
            // the list yields recycler_view in the message.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new RecyclerListBinding((ConstraintLayout) rootView, emptyContainer, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
