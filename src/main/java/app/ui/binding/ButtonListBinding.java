/*
 * Inflates the button_list layout and binds its ConstraintLayout root, action button, footer and
 * recycler view. bind looks each child up in turn and returns a binding once all three are found;
 * otherwise it throws naming the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

public final class ButtonListBinding implements ViewBinding {
    public final Button actionButton;
    public final RecyclerView recyclerView;
    public final LinearLayout footer;
    private final ConstraintLayout root;

    public ButtonListBinding(ConstraintLayout root, Button actionButton, LinearLayout footer, RecyclerView recyclerView) {
        this.root = root;
        this.actionButton = actionButton;
        this.footer = footer;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root's layout attributes are not resolved against any
     * container.
     */
    public static ButtonListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater only to build layout parameters, and attaching is done
     * here by addView. A null parent with attachToParent true throws NullPointerException.
     */
    public static ButtonListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.button_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view and names it in the exception.
     */
    public static ButtonListBinding bind(View rootView) {
        int id;
        // A break leaves this labeled block, skipping the return, and lands on the throw with id
        // still set to the lookup that failed. For example, a missing footer yields R.id.footer's
        // resource name.
        missingId: {
            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException even
            // though every child was found.
            return new ButtonListBinding((ConstraintLayout) rootView, actionButton, footer, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
