/*
 * Binds the controller_online_video layout, rooted at a RelativeLayout, to typed fields for its
 * playback controls. inflate builds the tree and passes the root to bind, which looks up 44 child
 * views by id in a fixed order. 32 of them are required, and if any is absent the bind aborts with
 * a NullPointerException naming the first one missing. The other 12 are optional and are stored as
 * null when absent. The resulting binding only holds these references; callers read the public
 * fields and must null-check the ones marked Nullable.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

public final class ControllerOnlineVideoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields marked NonNull are guaranteed by bind, which refuses to build a binding unless each of
   * those views was found.
   */
  @NonNull
  public final ImageView backVideo;

  @NonNull
  public final RelativeLayout barBottom;

  @NonNull
  public final LinearLayout barraDuration;

  @NonNull
  public final LinearLayout barraPlay;

  @NonNull
  public final LinearLayout barraTitulo;

  @NonNull
  public final ImageView btOrientation;

  @NonNull
  public final ImageView btScreenlocked;

  @NonNull
  public final ImageView btnNoads;

  /**
   * Fields marked Nullable hold null whenever the inflated layout has no view with that id; bind
   * does not check them.
   */
  @Nullable
  public final ImageView btnVolVideoUrl;

  @Nullable
  public final LinearLayout castBtn;

  @NonNull
  public final ImageView check;

  /**
   * CircularProgressIndicator is the Material Components progress view, required like the other
   * NonNull fields.
   */
  @NonNull
  public final CircularProgressIndicator circularProgressBar;

  @NonNull
  public final LinearLayout downloadBtn;

  @NonNull
  public final LinearLayout exitVideo;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoFfwd;

  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * DefaultTimeBar is the ExoPlayer UI time bar, so the layout's exo_progress view must be a
   * DefaultTimeBar or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageView exoRew;

  @Nullable
  public final LinearLayout expBtn;

  @Nullable
  public final GridLayout lyAd;

  @Nullable
  public final LinearLayout lyAd1;

  @Nullable
  public final LinearLayout lyVol;

  /**
   * MediaRouteButton comes from androidx.mediarouter; like the other Nullable views it may be
   * absent from the layout.
   */
  @Nullable
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageView menuVideo;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final LinearLayout pipMode;

  @NonNull
  public final LinearLayout qualityBtn;

  @Nullable
  public final RecyclerView rvCalidad;

  @Nullable
  public final Slider seekVol;

  @Nullable
  public final LinearLayout subBtn;

  @Nullable
  public final TextView textCast;

  @NonNull
  public final TextView txVideoName;

  @Nullable
  public final TextView txtExpandir;

  @NonNull
  public final TextView vel1;

  @NonNull
  public final TextView vel2;

  @NonNull
  public final TextView vel3;

  @NonNull
  public final TextView vel4;

  @NonNull
  public final TextView vel5;

  @NonNull
  public final TextView vel6;

  @NonNull
  public final LinearLayout velocidades;

  @NonNull
  public final LinearLayout velocityOption;

  /**
   * Parameter order must match the argument list in bind exactly; many neighbouring parameters
   * share a type, such as ImageView or TextView, so a swap would still compile but wire the wrong
   * views.
   */
  private ControllerOnlineVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backVideo, @NonNull RelativeLayout barBottom,
      @NonNull LinearLayout barraDuration, @NonNull LinearLayout barraPlay,
      @NonNull LinearLayout barraTitulo, @NonNull ImageView btOrientation,
      @NonNull ImageView btScreenlocked, @NonNull ImageView btnNoads,
      @Nullable ImageView btnVolVideoUrl, @Nullable LinearLayout castBtn, @NonNull ImageView check,
      @NonNull CircularProgressIndicator circularProgressBar, @NonNull LinearLayout downloadBtn,
      @NonNull LinearLayout exitVideo, @NonNull TextView exoDuration, @NonNull ImageView exoFfwd,
      @NonNull ImageView exoPause, @NonNull ImageView exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageView exoRew, @Nullable LinearLayout expBtn,
      @Nullable GridLayout lyAd, @Nullable LinearLayout lyAd1, @Nullable LinearLayout lyVol,
      @Nullable MediaRouteButton mediaRouteButton, @NonNull ImageView menuVideo,
      @NonNull LinearLayout options, @NonNull LinearLayout pipMode,
      @NonNull LinearLayout qualityBtn, @Nullable RecyclerView rvCalidad, @Nullable Slider seekVol,
      @Nullable LinearLayout subBtn, @Nullable TextView textCast, @NonNull TextView txVideoName,
      @Nullable TextView txtExpandir, @NonNull TextView vel1, @NonNull TextView vel2,
      @NonNull TextView vel3, @NonNull TextView vel4, @NonNull TextView vel5,
      @NonNull TextView vel6, @NonNull LinearLayout velocidades,
      @NonNull LinearLayout velocityOption) {
    this.rootView = rootView;
    this.backVideo = backVideo;
    this.barBottom = barBottom;
    this.barraDuration = barraDuration;
    this.barraPlay = barraPlay;
    this.barraTitulo = barraTitulo;
    this.btOrientation = btOrientation;
    this.btScreenlocked = btScreenlocked;
    this.btnNoads = btnNoads;
    this.btnVolVideoUrl = btnVolVideoUrl;
    this.castBtn = castBtn;
    this.check = check;
    this.circularProgressBar = circularProgressBar;
    this.downloadBtn = downloadBtn;
    this.exitVideo = exitVideo;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.expBtn = expBtn;
    this.lyAd = lyAd;
    this.lyAd1 = lyAd1;
    this.lyVol = lyVol;
    this.mediaRouteButton = mediaRouteButton;
    this.menuVideo = menuVideo;
    this.options = options;
    this.pipMode = pipMode;
    this.qualityBtn = qualityBtn;
    this.rvCalidad = rvCalidad;
    this.seekVol = seekVol;
    this.subBtn = subBtn;
    this.textCast = textCast;
    this.txVideoName = txVideoName;
    this.txtExpandir = txtExpandir;
    this.vel1 = vel1;
    this.vel2 = vel2;
    this.vel3 = vel3;
    this.vel4 = vel4;
    this.vel5 = vel5;
    this.vel6 = vel6;
    this.velocidades = velocidades;
    this.velocityOption = velocityOption;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerOnlineVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerOnlineVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in this call: parent only supplies layout params, and the
    // explicit addView below does the attaching, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.controller_online_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing required view throws even though the root was
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ControllerOnlineVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The labeled block gives one exit for every failed lookup: each required check breaks out,
    // skipping the return, and the code after the block builds the error from the current id.
    missingId: {
      // Required views are checked in this order, so when several are absent the error names the
      // earliest; for example, with back_video and vel6 both missing, the message names
      // back_video.
      id = R.id.back_video;
      ImageView backVideo = ViewBindings.findChildViewById(rootView, id);
      if (backVideo == null) {
        break missingId;
      }

      id = R.id.bar_bottom;
      RelativeLayout barBottom = ViewBindings.findChildViewById(rootView, id);
      if (barBottom == null) {
        break missingId;
      }

      id = R.id.barra_duration;
      LinearLayout barraDuration = ViewBindings.findChildViewById(rootView, id);
      if (barraDuration == null) {
        break missingId;
      }

      id = R.id.barra_play;
      LinearLayout barraPlay = ViewBindings.findChildViewById(rootView, id);
      if (barraPlay == null) {
        break missingId;
      }

      id = R.id.barra_titulo;
      LinearLayout barraTitulo = ViewBindings.findChildViewById(rootView, id);
      if (barraTitulo == null) {
        break missingId;
      }

      id = R.id.bt_orientation;
      ImageView btOrientation = ViewBindings.findChildViewById(rootView, id);
      if (btOrientation == null) {
        break missingId;
      }

      id = R.id.bt_screenlocked;
      ImageView btScreenlocked = ViewBindings.findChildViewById(rootView, id);
      if (btScreenlocked == null) {
        break missingId;
      }

      id = R.id.btn_noads;
      ImageView btnNoads = ViewBindings.findChildViewById(rootView, id);
      if (btnNoads == null) {
        break missingId;
      }

      // Optional lookups pass the id directly instead of assigning id, so they never change which
      // id the error reports, and a null result is simply kept.
      ImageView btnVolVideoUrl = ViewBindings.findChildViewById(rootView, R.id.btn_vol_video_url);

      LinearLayout castBtn = ViewBindings.findChildViewById(rootView, R.id.castBtn);

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // findChildViewById is generic over the view type; if a view with this id exists but is not
      // a CircularProgressIndicator, the implicit cast throws ClassCastException rather than
      // reaching the missing-view path.
      id = R.id.circularProgressBar;
      CircularProgressIndicator circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.download_btn;
      LinearLayout downloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.exit_video;
      LinearLayout exitVideo = ViewBindings.findChildViewById(rootView, id);
      if (exitVideo == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageView exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      // None of the next five lookups can end the bind; each result, null or not, goes straight
      // into the constructor.
      LinearLayout expBtn = ViewBindings.findChildViewById(rootView, R.id.expBtn);

      GridLayout lyAd = ViewBindings.findChildViewById(rootView, R.id.ly_ad);

      LinearLayout lyAd1 = ViewBindings.findChildViewById(rootView, R.id.ly_ad1);

      LinearLayout lyVol = ViewBindings.findChildViewById(rootView, R.id.ly_vol);

      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView,
          R.id.media_route_button);

      // Required checks resume here with id reassigned, so a failure at menu_video reports
      // menu_video rather than the last id set before the optional lookups.
      id = R.id.menu_video;
      ImageView menuVideo = ViewBindings.findChildViewById(rootView, id);
      if (menuVideo == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.pipMode;
      LinearLayout pipMode = ViewBindings.findChildViewById(rootView, id);
      if (pipMode == null) {
        break missingId;
      }

      id = R.id.quality_btn;
      LinearLayout qualityBtn = ViewBindings.findChildViewById(rootView, id);
      if (qualityBtn == null) {
        break missingId;
      }

      // rv_calidad, seek_vol, subBtn and text_cast are optional; their absence leaves the matching
      // fields null.
      RecyclerView rvCalidad = ViewBindings.findChildViewById(rootView, R.id.rv_calidad);

      Slider seekVol = ViewBindings.findChildViewById(rootView, R.id.seek_vol);

      LinearLayout subBtn = ViewBindings.findChildViewById(rootView, R.id.subBtn);

      TextView textCast = ViewBindings.findChildViewById(rootView, R.id.text_cast);

      // tx_videoName is required even though it sits between optional lookups.
      id = R.id.tx_videoName;
      TextView txVideoName = ViewBindings.findChildViewById(rootView, id);
      if (txVideoName == null) {
        break missingId;
      }

      // txt_expandir is the last optional view; everything after it is required.
      TextView txtExpandir = ViewBindings.findChildViewById(rootView, R.id.txt_expandir);

      // vel1 to vel6 are six separate required TextViews; any one missing fails the whole bind, so
      // removing one from the layout also means removing its field and parameter here.
      id = R.id.vel1;
      TextView vel1 = ViewBindings.findChildViewById(rootView, id);
      if (vel1 == null) {
        break missingId;
      }

      id = R.id.vel2;
      TextView vel2 = ViewBindings.findChildViewById(rootView, id);
      if (vel2 == null) {
        break missingId;
      }

      id = R.id.vel3;
      TextView vel3 = ViewBindings.findChildViewById(rootView, id);
      if (vel3 == null) {
        break missingId;
      }

      id = R.id.vel4;
      TextView vel4 = ViewBindings.findChildViewById(rootView, id);
      if (vel4 == null) {
        break missingId;
      }

      id = R.id.vel5;
      TextView vel5 = ViewBindings.findChildViewById(rootView, id);
      if (vel5 == null) {
        break missingId;
      }

      id = R.id.vel6;
      TextView vel6 = ViewBindings.findChildViewById(rootView, id);
      if (vel6 == null) {
        break missingId;
      }

      id = R.id.velocidades;
      LinearLayout velocidades = ViewBindings.findChildViewById(rootView, id);
      if (velocidades == null) {
        break missingId;
      }

      // velocity_option is the last required check; passing it means all 32 required views were
      // found.
      id = R.id.velocity_option;
      LinearLayout velocityOption = ViewBindings.findChildViewById(rootView, id);
      if (velocityOption == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; a different root type
      // throws ClassCastException here after all lookups succeed.
      return new ControllerOnlineVideoBinding((RelativeLayout) rootView, backVideo, barBottom,
          barraDuration, barraPlay, barraTitulo, btOrientation, btScreenlocked, btnNoads,
          btnVolVideoUrl, castBtn, check, circularProgressBar, downloadBtn, exitVideo, exoDuration,
          exoFfwd, exoPause, exoPlay, exoPosition, exoProgress, exoRew, expBtn, lyAd, lyAd1, lyVol,
          mediaRouteButton, menuVideo, options, pipMode, qualityBtn, rvCalidad, seekVol, subBtn,
          textCast, txVideoName, txtExpandir, vel1, vel2, vel3, vel4, vel5, vel6, velocidades,
          velocityOption);
    }
    // getResourceName turns the int id into its full resource name, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown rather than returning null, so callers never receive a partly
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
