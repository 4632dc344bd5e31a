/*
 * Turns the local layout into a view tree and wraps its required children in one immutable holder.
 * inflate builds the tree and passes its root to bind, which looks up each child by id. Callers
 * reach the views through the public final fields, and getRoot returns the top LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

/**
 * The videos of one folder: its title and path, the back and navigate-up controls, the title
 * search and the list.
 */
public final class LocalBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView backButton;
    public final LinearLayout navigateUpLayout;
    public final TextView pathText;
    public final RecyclerView recyclerView;
    public final EditText searchEditText;
    public final TextView title;

    private LocalBinding(LinearLayout root, ImageView backButton, LinearLayout navigateUpLayout, TextView pathText, RecyclerView recyclerView, EditText searchEditText, TextView title) {
        this.root = root;
        this.backButton = backButton;
        this.navigateUpLayout = navigateUpLayout;
        this.pathText = pathText;
        this.recyclerView = recyclerView;
        this.searchEditText = searchEditText;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the caller has to attach getRoot() to a container itself.
     */
    public static LocalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached and added by hand afterwards, so the binding's root
     * is the layout itself and not the parent. When attachToParent is true, parent must be
     * non-null or addView throws.
     */
    public static LocalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.local, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view and names it in the exception.
     */
    public static LocalBinding bind(View rootView) {
        // id always holds the id being looked up, so after a break it names the first view that
        // was not found. For example, if back_button exists but navigate_up_layout does not, bind
        // stops at the second lookup and the message names navigate_up_layout.
        int id;
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.navigate_up_layout;
            LinearLayout navigateUpLayout = ViewBindings.findChildViewById(rootView, id);
            if (navigateUpLayout == null) {
                break missingId;
            }

            id = R.id.path_text;
            TextView pathText = ViewBindings.findChildViewById(rootView, id);
            if (pathText == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_edit_text;
            EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type fails
            // here with a ClassCastException instead of the missing-view error.
            return new LocalBinding((LinearLayout) rootView, backButton, navigateUpLayout, pathText, recyclerView, searchEditText, title);
        }
        // getResourceName turns the numeric id into its full resource name, so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
