/*
 * Holds typed references to the RelativeLayout root of the custom_controller layout and thirty-six
 * views inside it, so callers reach each view through a final field instead of repeated id
 * lookups. An instance comes from inflate, which builds the layout and hands its root to bind, or
 * from calling bind directly on a view tree already built from that layout. bind looks the views
 * up by id in a fixed order and calls the private constructor only after every lookup succeeds, so
 * all public fields are non-null. The first id that is not found is named in a
 * NullPointerException.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.slider.Slider;

/**
 * One instance covers one inflated copy of the layout; the fields point at views in that copy and
 * never change.
 */
public final class CustomControllerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which gives the ViewBinding contract its root
   * view.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final ImageView btnBrillo;

  @NonNull
  public final ImageView btnNoads;

  @NonNull
  public final ImageView btnVol;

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
   * A DefaultTimeBar from the ExoPlayer UI library, not a platform SeekBar, so its listeners and
   * methods come from that library.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageView exoRew;

  @NonNull
  public final LinearLayout expBtn;

  @NonNull
  public final LinearLayout lyBrillo;

  @NonNull
  public final LinearLayout lyVol;

  @NonNull
  public final LinearLayout menuVideo;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final LinearLayout pipMode;

  /**
   * A platform SeekBar with integer progress, unlike seekVol, which is a Material Slider with
   * float values; the two need different listener types.
   */
  @NonNull
  public final SeekBar seekBrillo;

  @NonNull
  public final Slider seekVol;

  @NonNull
  public final TextView txVideoName;

  @NonNull
  public final TextView txtExpandir;

  /**
   * vel1 to vel6 are six separate fields with no array, so code that treats them alike must name
   * each one.
   */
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
   * Private, so bind is the only way to create an instance, and bind calls it only once every view
   * has been found.
   */
  private CustomControllerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backVideo,
      @NonNull RelativeLayout barBottom, @NonNull LinearLayout barraDuration,
      @NonNull LinearLayout barraPlay, @NonNull LinearLayout barraTitulo,
      @NonNull ImageView btOrientation, @NonNull ImageView btScreenlocked,
      @NonNull ImageView btnBrillo, @NonNull ImageView btnNoads, @NonNull ImageView btnVol,
      @NonNull LinearLayout exitVideo, @NonNull TextView exoDuration, @NonNull ImageView exoFfwd,
      @NonNull ImageView exoPause, @NonNull ImageView exoPlay, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress, @NonNull ImageView exoRew, @NonNull LinearLayout expBtn,
      @NonNull LinearLayout lyBrillo, @NonNull LinearLayout lyVol, @NonNull LinearLayout menuVideo,
      @NonNull LinearLayout options, @NonNull LinearLayout pipMode, @NonNull SeekBar seekBrillo,
      @NonNull Slider seekVol, @NonNull TextView txVideoName, @NonNull TextView txtExpandir,
      @NonNull TextView vel1, @NonNull TextView vel2, @NonNull TextView vel3, @NonNull TextView vel4,
      @NonNull TextView vel5, @NonNull TextView vel6, @NonNull LinearLayout velocidades,
      @NonNull LinearLayout velocityOption) {
    // Each argument is stored exactly as passed; bind has already checked that none is null.
    this.rootView = rootView;
    this.backVideo = backVideo;
    this.barBottom = barBottom;
    this.barraDuration = barraDuration;
    this.barraPlay = barraPlay;
    this.barraTitulo = barraTitulo;
    this.btOrientation = btOrientation;
    this.btScreenlocked = btScreenlocked;
    this.btnBrillo = btnBrillo;
    this.btnNoads = btnNoads;
    this.btnVol = btnVol;
    this.exitVideo = exitVideo;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.expBtn = expBtn;
    this.lyBrillo = lyBrillo;
    this.lyVol = lyVol;
    this.menuVideo = menuVideo;
    this.options = options;
    this.pipMode = pipMode;
    this.seekBrillo = seekBrillo;
    this.seekVol = seekVol;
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

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root object on every call, the one bind received.
    return rootView;
  }

  @NonNull
  public static CustomControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater turn the root's layout_ attributes into params for that
    // container. attachToRoot is false so inflate returns the layout root itself, which bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.custom_controller, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws while the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static CustomControllerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // Setting id before each lookup is what tells the code after the block which view failed. The
    // block's only normal exit is the return at its end, so reaching the lines after it means a
    // break happened.
    missingId: {
      id = R.id.back_video;
      // The generic result is cast to the declared type at this assignment, so a view with this id
      // but a different class throws ClassCastException, not the missing-view error.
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

      id = R.id.btn_brillo;
      ImageView btnBrillo = ViewBindings.findChildViewById(rootView, id);
      if (btnBrillo == null) {
        break missingId;
      }

      id = R.id.btn_noads;
      ImageView btnNoads = ViewBindings.findChildViewById(rootView, id);
      if (btnNoads == null) {
        break missingId;
      }

      id = R.id.btn_vol;
      ImageView btnVol = ViewBindings.findChildViewById(rootView, id);
      if (btnVol == null) {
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
      // Declared as DefaultTimeBar, so the layout must use that class or a subclass for this id.
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageView exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.expBtn;
      LinearLayout expBtn = ViewBindings.findChildViewById(rootView, id);
      if (expBtn == null) {
        break missingId;
      }

      id = R.id.ly_brillo;
      LinearLayout lyBrillo = ViewBindings.findChildViewById(rootView, id);
      if (lyBrillo == null) {
        break missingId;
      }

      id = R.id.ly_vol;
      LinearLayout lyVol = ViewBindings.findChildViewById(rootView, id);
      if (lyVol == null) {
        break missingId;
      }

      id = R.id.menu_video;
      LinearLayout menuVideo = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.seek_brillo;
      SeekBar seekBrillo = ViewBindings.findChildViewById(rootView, id);
      if (seekBrillo == null) {
        break missingId;
      }

      id = R.id.seek_vol;
      // Declared as a Material Slider; a plain SeekBar under this id fails the cast.
      Slider seekVol = ViewBindings.findChildViewById(rootView, id);
      if (seekVol == null) {
        break missingId;
      }

      id = R.id.tx_videoName;
      TextView txVideoName = ViewBindings.findChildViewById(rootView, id);
      if (txVideoName == null) {
        break missingId;
      }

      id = R.id.txt_expandir;
      TextView txtExpandir = ViewBindings.findChildViewById(rootView, id);
      if (txtExpandir == null) {
        break missingId;
      }

      // The six vel lookups run in number order, so if several are missing, the lowest-numbered
      // one is reported.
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

      // Last lookup; reaching the return below proves all thirty-six views exist.
      id = R.id.velocity_option;
      LinearLayout velocityOption = ViewBindings.findChildViewById(rootView, id);
      if (velocityOption == null) {
        break missingId;
      }

      // Many arguments share a type, such as the many TextView and LinearLayout values, so a
      // swapped position still compiles; the order must match the constructor's parameter list
      // exactly. The cast throws ClassCastException if the root is not a RelativeLayout, even when
      // every child was found.
      return new CustomControllerBinding((RelativeLayout) rootView, backVideo, barBottom,
          barraDuration, barraPlay, barraTitulo, btOrientation, btScreenlocked, btnBrillo, btnNoads,
          btnVol, exitVideo, exoDuration, exoFfwd, exoPause, exoPlay, exoPosition, exoProgress,
          exoRew, expBtn, lyBrillo, lyVol, menuVideo, options, pipMode, seekBrillo, seekVol,
          txVideoName, txtExpandir, vel1, vel2, vel3, vel4, vel5, vel6, velocidades, velocityOption);
    }
    // getResourceName returns the package:type/entry form, so a missing back_video is reported as
    // com.example.inkavideoplayer:id/back_video.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it; the
    // message is the fixed prefix followed by that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
