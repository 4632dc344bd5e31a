/*
 * Binds the activity_menu layout to typed fields covering bottom navigation, several buttons, a
 * media route button, a progress bar, a list and a toolbar. inflate builds the view tree and
 * passes its root to bind. bind looks up eleven child views by ID, each of them required, and also
 * treats the root itself as containerMain. Once all are found they go to the private constructor,
 * and the first missing one makes bind throw with its resource name. All fields are final and none
 * is nullable.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationView bnvMain;

    @NonNull
    public final RelativeLayout btnCast;

    @NonNull
    public final ImageButton btnConfig;

    @NonNull
    public final FloatingActionButton btnRemote;

    /**
     * Holds the same object as rootView, because bind takes it from the root instead of searching
     * the children.
     */
    @NonNull
    public final ConstraintLayout containerMain;

    @NonNull
    public final ImageView controls;

    @NonNull
    public final ImageView icPremium;

    @NonNull
    public final ProgressBar loaderBilling;

    @NonNull
    public final MediaRouteButton mediaRouteBtn;

    @NonNull
    public final RecyclerView rvVideo;

    @NonNull
    public final ConstraintLayout toolbarVelnetec;

    @NonNull
    public final TextView tvContinuar;

    /**
     * Only bind calls this, and containerMain and rootView arrive as the same ConstraintLayout.
     */
    private ActivityMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomNavigationView bnvMain, @NonNull RelativeLayout btnCast,
            @NonNull ImageButton btnConfig, @NonNull FloatingActionButton btnRemote,
            @NonNull ConstraintLayout containerMain, @NonNull ImageView controls,
            @NonNull ImageView icPremium, @NonNull ProgressBar loaderBilling,
            @NonNull MediaRouteButton mediaRouteBtn, @NonNull RecyclerView rvVideo,
            @NonNull ConstraintLayout toolbarVelnetec, @NonNull TextView tvContinuar) {
        this.rootView = rootView;
        this.bnvMain = bnvMain;
        this.btnCast = btnCast;
        this.btnConfig = btnConfig;
        this.btnRemote = btnRemote;
        this.containerMain = containerMain;
        this.controls = controls;
        this.icPremium = icPremium;
        this.loaderBilling = loaderBilling;
        this.mediaRouteBtn = mediaRouteBtn;
        this.rvVideo = rvVideo;
        this.toolbarVelnetec = toolbarVelnetec;
        this.tvContinuar = tvContinuar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument inflate with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes the call return the layout root. The parent,
        // when given, only shapes the root's layout params.
        View root = inflater.inflate(R.layout.activity_menu, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMenuBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Before each required lookup, id is set to that view's ID, so a break leaves id naming
        // the missing view. For example, if every view up to btn_remote is found but controls is
        // absent, the checks stop there and the exception names controls. loaderBilling and the
        // later IDs are then never searched.
        missingId: {
            id = R.id.bnvMain;
            BottomNavigationView bnvMain = ViewBindings.findChildViewById(rootView, id);
            if (bnvMain == null) {
                break missingId;
            }

            id = R.id.btn_cast;
            RelativeLayout btnCast = ViewBindings.findChildViewById(rootView, id);
            if (btnCast == null) {
                break missingId;
            }

            id = R.id.btn_config;
            ImageButton btnConfig = ViewBindings.findChildViewById(rootView, id);
            if (btnConfig == null) {
                break missingId;
            }

            id = R.id.btn_remote;
            FloatingActionButton btnRemote = ViewBindings.findChildViewById(rootView, id);
            if (btnRemote == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so this step cannot break the block and does
            // not change id. A root that is not a ConstraintLayout throws ClassCastException here,
            // before the later lookups run.
            ConstraintLayout containerMain = (ConstraintLayout) rootView;

            id = R.id.controls;
            ImageView controls = ViewBindings.findChildViewById(rootView, id);
            if (controls == null) {
                break missingId;
            }

            id = R.id.ic_premium;
            ImageView icPremium = ViewBindings.findChildViewById(rootView, id);
            if (icPremium == null) {
                break missingId;
            }

            id = R.id.loaderBilling;
            ProgressBar loaderBilling = ViewBindings.findChildViewById(rootView, id);
            if (loaderBilling == null) {
                break missingId;
            }

            id = R.id.media_route_btn;
            MediaRouteButton mediaRouteBtn = ViewBindings.findChildViewById(rootView, id);
            if (mediaRouteBtn == null) {
                break missingId;
            }

            id = R.id.rv_video;
            RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
            if (rvVideo == null) {
                break missingId;
            }

            id = R.id.toolbar_velnetec;
            ConstraintLayout toolbarVelnetec = ViewBindings.findChildViewById(rootView, id);
            if (toolbarVelnetec == null) {
                break missingId;
            }

            id = R.id.tv_continuar;
            TextView tvContinuar = ViewBindings.findChildViewById(rootView, id);
            if (tvContinuar == null) {
                break missingId;
            }

            // This second cast of rootView gives the same object already taken for containerMain.
            return new ActivityMenuBinding((ConstraintLayout) rootView, bnvMain, btnCast, btnConfig,
                    btnRemote, containerMain, controls, icPremium, loaderBilling, mediaRouteBtn,
                    rvVideo, toolbarVelnetec, tvContinuar);
        }
        // Runs only after a break. getResourceName turns the numeric ID into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
