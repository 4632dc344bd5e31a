/*
 * Binds the activity_decoding layout, whose root is a RelativeLayout, to typed fields for a
 * progress bar, two text messages and five images. inflate builds the tree and calls bind, which
 * finds all eight child views by ID. Only when every one is present does bind pass them to the
 * private constructor. No view here is optional, so any missing one makes bind throw.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;

public final class ActivityDecodingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar avi;

    @NonNull
    public final ImageView error;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView message1;

    @NonNull
    public final TextView message2;

    @NonNull
    public final ImageView noConexion;

    @NonNull
    public final ImageView topImage;

    @NonNull
    public final ImageView videoCheck;

    /**
     * Private, so that instances come only from bind, which has already checked each argument for
     * null.
     */
    private ActivityDecodingBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar avi,
            @NonNull ImageView error, @NonNull ImageView ivBack, @NonNull TextView message1,
            @NonNull TextView message2, @NonNull ImageView noConexion, @NonNull ImageView topImage,
            @NonNull ImageView videoCheck) {
        this.rootView = rootView;
        this.avi = avi;
        this.error = error;
        this.ivBack = ivBack;
        this.message1 = message1;
        this.message2 = message2;
        this.noConexion = noConexion;
        this.topImage = topImage;
        this.videoCheck = videoCheck;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDecodingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDecodingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are built for it. Attaching is
        // done by addView below, so that the root, not the parent, is what bind receives.
        View root = inflater.inflate(R.layout.activity_decoding, parent, false);
        // An attachToParent of true with a null parent throws from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDecodingBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so after a break it holds the ID that was not found. For
        // example, a layout lacking message_2 fails after avi, error, iv_back and message_1
        // succeed, and the message names message_2.
        missingId: {
            id = R.id.avi;
            ProgressBar avi = ViewBindings.findChildViewById(rootView, id);
            if (avi == null) {
                break missingId;
            }

            id = R.id.error;
            ImageView error = ViewBindings.findChildViewById(rootView, id);
            if (error == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.message_1;
            TextView message1 = ViewBindings.findChildViewById(rootView, id);
            if (message1 == null) {
                break missingId;
            }

            id = R.id.message_2;
            TextView message2 = ViewBindings.findChildViewById(rootView, id);
            if (message2 == null) {
                break missingId;
            }

            id = R.id.no_conexion;
            ImageView noConexion = ViewBindings.findChildViewById(rootView, id);
            if (noConexion == null) {
                break missingId;
            }

            id = R.id.top_image;
            ImageView topImage = ViewBindings.findChildViewById(rootView, id);
            if (topImage == null) {
                break missingId;
            }

            id = R.id.video_check;
            ImageView videoCheck = ViewBindings.findChildViewById(rootView, id);
            if (videoCheck == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout, even when all
            // children were found.
            return new ActivityDecodingBinding((RelativeLayout) rootView, avi, error, ivBack,
                    message1, message2, noConexion, topImage, videoCheck);
        }
        // Reached only by a break. getResourceName gives the readable name of the missing ID for
        // the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
