/*
 * Inflates tabbed_pager and binds its ConstraintLayout root, a tab layout and a view pager,
 * throwing with the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordavex.velnetec.R;

public final class TabbedPagerBinding implements ViewBinding {
    public final ViewPager pager;
    private final ConstraintLayout root;
    public final TabLayout tabs;

    public TabbedPagerBinding(ConstraintLayout root, TabLayout tabs, ViewPager pager) {
        this.root = root;
        this.tabs = tabs;
        this.pager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Uses no parent and does not attach the inflated view.
     */
    public static TabbedPagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters; addView attaches when asked, so attachToParent
     * true needs a non-null parent.
     */
    public static TabbedPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tabbed_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stops at the first missing view and names it in the exception.
     */
    public static TabbedPagerBinding bind(View rootView) {
        int id;
        missingId: {
            // The pager is sought before the tabs, so with both absent the message names
            // view_pager.
            id = R.id.view_pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // The constructor takes tabs before pager, the reverse of the lookups. The root must
            // be a ConstraintLayout, or this cast throws.
            return new TabbedPagerBinding((ConstraintLayout) rootView, tabs, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
