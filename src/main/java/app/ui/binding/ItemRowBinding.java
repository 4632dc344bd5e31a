/*
 * Inflates the item_row layout and binds a LinearLayout root with primary and secondary text
 * views, throwing if either lookup fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

public final class ItemRowBinding implements ViewBinding {
    public final TextView primaryText;
    private final LinearLayout root;
    public final TextView secondaryText;

    /**
     * Both text parameters share one type, so the compiler does not catch them passed in the wrong
     * order.
     */
    public ItemRowBinding(LinearLayout root, TextView primaryText, TextView secondaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * No parent is given, so the result stays detached and its root layout attributes are not
     * applied.
     */
    public static ItemRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * addView attaches the result after inflation when asked, so attachToParent true requires a
     * non-null parent.
     */
    public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view and names it in the exception.
     */
    public static ItemRowBinding bind(View rootView) {
        int id;
        missingId: {
            // The primary text is sought first. For example, a layout lacking both texts yields
            // primary_text in the message.
            id = R.id.primary_text;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after both
            // texts were found.
            return new ItemRowBinding((LinearLayout) rootView, primaryText, secondaryText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
