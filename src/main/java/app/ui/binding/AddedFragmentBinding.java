/*
 * Binds the Added tab's layout to typed fields. inflate builds the views and hands the root to
 * bind, which looks up the four children by id. bind returns a binding only when all four are
 * present and throws otherwise, so callers can use the fields without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

/**
 * The Added tab: the list of recent device videos, its loading indicator and the storage
 * permission panel.
 */
public final class AddedFragmentBinding implements ViewBinding {
    /**
     * bind casts the root view to ConstraintLayout, so a layout with another root type fails with
     * ClassCastException.
     */
    private final ConstraintLayout root;
    public final Button permissionButton;
    public final LinearLayout permissionLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    private AddedFragmentBinding(ConstraintLayout root, Button permissionButton, LinearLayout permissionLayout, ProgressBar progressBar, RecyclerView recyclerView) {
        this.root = root;
        this.permissionButton = permissionButton;
        this.permissionLayout = permissionLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static AddedFragmentBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout parameters from the XML are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    public static AddedFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand; attachToParent true with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.added_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view and names it in the exception.
     */
    public static AddedFragmentBinding bind(View rootView) {
        // id always holds the id being looked up, so after a break it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.permission_button;
            Button permissionButton = ViewBindings.findChildViewById(rootView, id);
            if (permissionButton == null) {
                break missingId;
            }

            id = R.id.permission_layout;
            LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
            if (permissionLayout == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new AddedFragmentBinding((ConstraintLayout) rootView, permissionButton, permissionLayout, progressBar, recyclerView);
        }
        // getResourceName returns the full package:type/entry name, so the message identifies the
        // exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
