/*
 * Inflates the filter_input layout and binds its FrameLayout root, an input field and a title
 * text, throwing when either child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

public final class FilterInputBinding implements ViewBinding {
    public final EditText inputField;
    private final FrameLayout root;
    public final TextView titleText;

    public FilterInputBinding(FrameLayout root, TextView titleText, EditText inputField) {
        this.root = root;
        this.titleText = titleText;
        this.inputField = inputField;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Uses no parent, so layout attributes on the root are not applied against a container.
     */
    public static FilterInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is never passed to the inflater; the view is added with addView afterward,
     * which needs a non-null parent.
     */
    public static FilterInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.filter_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view and names it in the exception.
     */
    public static FilterInputBinding bind(View rootView) {
        int id;
        missingId: {
            // The input field is looked up before the title, so with both absent the exception
            // names input_field.
            id = R.id.input_field;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Arguments follow the constructor, title before input, not the lookup order. The root
            // must be a FrameLayout or the cast fails.
            return new FilterInputBinding((FrameLayout) rootView, titleText, inputField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
