/*
 * Binds the activity_urlvideo_player layout, whose root is a RelativeLayout, to an ExoPlayer
 * PlayerView, a progress bar, a LinearLayout and three text views. inflate builds the tree and
 * calls bind, which looks up all six child views by ID, each one required. The binding is built
 * only when every view is found, and the first missing one makes bind throw with its resource
 * name.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityUrlvideoPlayerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PlayerView URLplayerView;

    @NonNull
    public final TextView cerrarModel;

    @NonNull
    public final LinearLayout modelDescargas;

    @NonNull
    public final ProgressBar progrssiveBar;

    @NonNull
    public final TextView tvMsgModel;

    @NonNull
    public final TextView tvTitleModel;

    /**
     * Private, and bind is the only caller; it passes views already checked for null.
     */
    private ActivityUrlvideoPlayerBinding(@NonNull RelativeLayout rootView,
            @NonNull PlayerView URLplayerView, @NonNull TextView cerrarModel,
            @NonNull LinearLayout modelDescargas, @NonNull ProgressBar progrssiveBar,
            @NonNull TextView tvMsgModel, @NonNull TextView tvTitleModel) {
        this.rootView = rootView;
        this.URLplayerView = URLplayerView;
        this.cerrarModel = cerrarModel;
        this.modelDescargas = modelDescargas;
        this.progrssiveBar = progrssiveBar;
        this.tvMsgModel = tvMsgModel;
        this.tvTitleModel = tvTitleModel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUrlvideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUrlvideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned view is the layout root. The parent, when
        // given, supplies the layout params, and attaching happens afterwards through addView.
        View root = inflater.inflate(R.layout.activity_urlvideo_player, parent, false);
        // With attachToParent true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUrlvideoPlayerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each required lookup first stores its ID in id, and a null result breaks out with id
        // naming that view. For example, if model_descargas is missing, URLplayer_view and
        // cerrar_model have been found, the checks stop there, and the exception names
        // model_descargas.
        missingId: {
            id = R.id.URLplayer_view;
            PlayerView URLplayerView = ViewBindings.findChildViewById(rootView, id);
            if (URLplayerView == null) {
                break missingId;
            }

            id = R.id.cerrar_model;
            TextView cerrarModel = ViewBindings.findChildViewById(rootView, id);
            if (cerrarModel == null) {
                break missingId;
            }

            id = R.id.model_descargas;
            LinearLayout modelDescargas = ViewBindings.findChildViewById(rootView, id);
            if (modelDescargas == null) {
                break missingId;
            }

            id = R.id.progrssive_bar;
            ProgressBar progrssiveBar = ViewBindings.findChildViewById(rootView, id);
            if (progrssiveBar == null) {
                break missingId;
            }

            id = R.id.tv_msg_model;
            TextView tvMsgModel = ViewBindings.findChildViewById(rootView, id);
            if (tvMsgModel == null) {
                break missingId;
            }

            id = R.id.tv_title_model;
            TextView tvTitleModel = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleModel == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ActivityUrlvideoPlayerBinding((RelativeLayout) rootView, URLplayerView,
                    cerrarModel, modelDescargas, progrssiveBar, tvMsgModel, tvTitleModel);
        }
        // Only reachable by a break. getResourceName gives the package:type/entry form of the
        // missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
