/*
 * Binds the activity_splash layout, whose root is a MotionLayout, to a background layout and two
 * logo images. inflate builds the tree and calls bind. bind requires backgroundLayout, orangeLogp
 * and whiteLogo among the children and uses the root itself as notionLayout, so notionLayout and
 * getRoot return the same object.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public final ConstraintLayout backgroundLayout;

    /**
     * Same object as rootView, because bind takes it from the root, not from a child lookup.
     */
    @NonNull
    public final MotionLayout notionLayout;

    @NonNull
    public final ImageView orangeLogp;

    @NonNull
    public final ImageView whiteLogo;

    private ActivitySplashBinding(@NonNull MotionLayout rootView,
            @NonNull ConstraintLayout backgroundLayout, @NonNull MotionLayout notionLayout,
            @NonNull ImageView orangeLogp, @NonNull ImageView whiteLogo) {
        this.rootView = rootView;
        this.backgroundLayout = backgroundLayout;
        this.notionLayout = notionLayout;
        this.orangeLogp = orangeLogp;
        this.whiteLogo = whiteLogo;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching stays off during inflation, so the root, not the parent, comes back. addView
        // attaches it afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id holds the ID of the lookup under way, so a break reports the first missing view. If
        // only whiteLogo is absent, backgroundLayout and orangeLogp are found and the message
        // names whiteLogo.
        missingId: {
            id = R.id.backgroundLayout;
            ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
            if (backgroundLayout == null) {
                break missingId;
            }

            // This is a cast, not a search, so it never breaks the block. A root that is not a
            // MotionLayout throws ClassCastException here.
            MotionLayout notionLayout = (MotionLayout) rootView;

            id = R.id.orangeLogp;
            ImageView orangeLogp = ViewBindings.findChildViewById(rootView, id);
            if (orangeLogp == null) {
                break missingId;
            }

            id = R.id.whiteLogo;
            ImageView whiteLogo = ViewBindings.findChildViewById(rootView, id);
            if (whiteLogo == null) {
                break missingId;
            }

            return new ActivitySplashBinding((MotionLayout) rootView, backgroundLayout, notionLayout,
                    orangeLogp, whiteLogo);
        }
        // Only a break reaches this, and the exception text carries the readable resource name of
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
