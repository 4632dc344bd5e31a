/*
 * Binds the video_item layout, exposing its LinearLayout root and eleven required children: a
 * favourite checkbox, a DefaultTimeBar progress bar, text, image and container views. Either
 * inflate overload creates the layout and delegates to bind. bind checks each child in declaration
 * order and constructs the binding in one call only after all are found. A missing child stops the
 * sequence and throws a NullPointerException naming that child's id.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class VideoItemBinding implements ViewBinding {
  /**
   * This is the same view passed to bind, returned by getRoot; it is not exposed as a public field
   * here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox icFav;

  @NonNull
  public final LinearLayout infoText;

  @NonNull
  public final DefaultTimeBar progressPreview;

  @NonNull
  public final LinearLayout spaceLast;

  @NonNull
  public final CardView thumbnailCard;

  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final ImageView videoImg;

  @NonNull
  public final ImageView videoOptions;

  @NonNull
  public final TextView videoServer;

  @NonNull
  public final TextView videoTitle;

  private VideoItemBinding(@NonNull LinearLayout rootView, @NonNull MaterialCheckBox icFav,
      @NonNull LinearLayout infoText, @NonNull DefaultTimeBar progressPreview,
      @NonNull LinearLayout spaceLast, @NonNull CardView thumbnailCard,
      @NonNull RelativeLayout videoContainer, @NonNull TextView videoDuration,
      @NonNull ImageView videoImg, @NonNull ImageView videoOptions, @NonNull TextView videoServer,
      @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.icFav = icFav;
    this.infoText = infoText;
    this.progressPreview = progressPreview;
    this.spaceLast = spaceLast;
    this.thumbnailCard = thumbnailCard;
    this.videoContainer = videoContainer;
    this.videoDuration = videoDuration;
    this.videoImg = videoImg;
    this.videoOptions = videoOptions;
    this.videoServer = videoServer;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the explicit addView below is the only attach step,
    // and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so at any break id names the child that failed.
      // If ic_fav and video_title were both absent, only ic_fav would be reported.
      id = R.id.ic_fav;
      MaterialCheckBox icFav = ViewBindings.findChildViewById(rootView, id);
      if (icFav == null) {
        break missingId;
      }

      id = R.id.info_text;
      LinearLayout infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.progress_preview;
      DefaultTimeBar progressPreview = ViewBindings.findChildViewById(rootView, id);
      if (progressPreview == null) {
        break missingId;
      }

      id = R.id.space_last;
      LinearLayout spaceLast = ViewBindings.findChildViewById(rootView, id);
      if (spaceLast == null) {
        break missingId;
      }

      id = R.id.thumbnail_card;
      CardView thumbnailCard = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailCard == null) {
        break missingId;
      }

      id = R.id.video_container;
      RelativeLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_img;
      ImageView videoImg = ViewBindings.findChildViewById(rootView, id);
      if (videoImg == null) {
        break missingId;
      }

      id = R.id.video_options;
      ImageView videoOptions = ViewBindings.findChildViewById(rootView, id);
      if (videoOptions == null) {
        break missingId;
      }

      id = R.id.video_server;
      TextView videoServer = ViewBindings.findChildViewById(rootView, id);
      if (videoServer == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only here, after all eleven lookups, so a wrong root
      // type shows up as a ClassCastException.
      return new VideoItemBinding((LinearLayout) rootView, icFav, infoText, progressPreview,
          spaceLast, thumbnailCard, videoContainer, videoDuration, videoImg, videoOptions,
          videoServer, videoTitle);
    }
    // getResourceName turns the integer id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
