/*
 * Inflates activity_on_boarding and binds its ConstraintLayout root, two material buttons and a
 * view pager, without checking that any child exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordavex.velnetec.R;

import com.google.android.material.button.MaterialButton;

public final class PagerBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton firstButton;
    public final MaterialButton secondButton;
    public final ViewPager pager;

    public PagerBinding(ConstraintLayout root, MaterialButton firstButton, MaterialButton secondButton, ViewPager pager) {
        this.rootView = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.pager = pager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Always inflates with no parent and leaves the view unattached.
     */
    public static PagerBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_on_boarding, null, false));
    }

    public static PagerBinding bind(View view) {
        // An absent ID is passed through as null. Each lookup's type comes from the constructor
        // parameter, so a view of another class throws ClassCastException. Both buttons share a
        // type, so the compiler does not check their order.
        return new PagerBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.firstButton),
                ViewBindings.findChildViewById(view, R.id.secondButton),
                ViewBindings.findChildViewById(view, R.id.pager));
    }
}
