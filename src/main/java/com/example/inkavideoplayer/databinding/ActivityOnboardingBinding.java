/*
 * Binds the activity_onboarding layout to two skip buttons, a page indicator and a ViewPager, all
 * four required. inflate builds the tree and calls bind, which finds each view by ID in a fixed
 * order. The binding is built only when all four exist, and the first one missing makes bind
 * throw.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.example.inkavideoplayer.R;
import com.google.android.material.button.MaterialButton;
import com.rd.PageIndicatorView;

public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btnSkip;

    @NonNull
    public final MaterialButton btnSkip2;

    @NonNull
    public final PageIndicatorView pageIndicatorView;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Called only from bind, after each argument has been checked for null.
     */
    private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnSkip, @NonNull MaterialButton btnSkip2,
            @NonNull PageIndicatorView pageIndicatorView, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.btnSkip = btnSkip;
        this.btnSkip2 = btnSkip2;
        this.pageIndicatorView = pageIndicatorView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attaching off, so the returned view is the layout root.
        // Attaching, if asked for, happens through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id follows the lookup in progress, so a break leaves it on the missing view. If
        // pageIndicatorView is absent, the exception names it and viewPager is never searched.
        missingId: {
            id = R.id.btn_skip;
            MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnSkip == null) {
                break missingId;
            }

            id = R.id.btn_skip2;
            MaterialButton btnSkip2 = ViewBindings.findChildViewById(rootView, id);
            if (btnSkip2 == null) {
                break missingId;
            }

            id = R.id.pageIndicatorView;
            PageIndicatorView pageIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicatorView == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new ActivityOnboardingBinding((ConstraintLayout) rootView, btnSkip, btnSkip2,
                    pageIndicatorView, viewPager);
        }
        // Reached only through a break, with id naming the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
