/*
 * Holds typed references to the LinearLayout root of the download_file layout and twelve views
 * inside it. The path matches the other binding classes: inflate builds the layout and calls bind,
 * and bind finds each view by id. It creates an instance only if all twelve are present, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

public final class DownloadFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field keeps the upper-case spelling of its id, R.id.DownloadName, so renaming the id in
   * the layout renames this field.
   */
  @NonNull
  public final TextView DownloadName;

  @NonNull
  public final ImageView cancelDownload;

  @NonNull
  public final TextView downloadSize;

  @NonNull
  public final TextView fileStatus;

  @NonNull
  public final LinearLayout infoText;

  @NonNull
  public final ImageView playDownload;

  /**
   * An ExoPlayer DefaultTimeBar, not a platform progress widget, so it is driven through that
   * library's API.
   */
  @NonNull
  public final DefaultTimeBar progressVideo;

  @NonNull
  public final ImageView reintentDownload;

  @NonNull
  public final LinearLayout spaceLast;

  @NonNull
  public final ImageView thumbnail;

  /**
   * A CardView from AndroidX, distinct from the thumbnail ImageView, which has its own field and
   * lookup.
   */
  @NonNull
  public final CardView thumbnailCard;

  @NonNull
  public final TextView videoType;

  /**
   * Reachable only from bind, after every argument has been checked for null.
   */
  private DownloadFileBinding(@NonNull LinearLayout rootView, @NonNull TextView DownloadName,
      @NonNull ImageView cancelDownload, @NonNull TextView downloadSize,
      @NonNull TextView fileStatus, @NonNull LinearLayout infoText, @NonNull ImageView playDownload,
      @NonNull DefaultTimeBar progressVideo, @NonNull ImageView reintentDownload,
      @NonNull LinearLayout spaceLast, @NonNull ImageView thumbnail,
      @NonNull CardView thumbnailCard, @NonNull TextView videoType) {
    this.rootView = rootView;
    this.DownloadName = DownloadName;
    this.cancelDownload = cancelDownload;
    this.downloadSize = downloadSize;
    this.fileStatus = fileStatus;
    this.infoText = infoText;
    this.playDownload = playDownload;
    this.progressVideo = progressVideo;
    this.reintentDownload = reintentDownload;
    this.spaceLast = spaceLast;
    this.thumbnail = thumbnail;
    this.thumbnailCard = thumbnailCard;
    this.videoType = videoType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params at inflate
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Attaching,
    // if requested, is done by hand just below.
    View root = inflater.inflate(R.layout.download_file, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadFileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // id is updated before every lookup, so after a break it names the view that failed. The
    // return at the block's end is the only other way out.
    missingId: {
      id = R.id.DownloadName;
      // A view with this id but a different class makes the implicit cast throw ClassCastException
      // instead.
      TextView DownloadName = ViewBindings.findChildViewById(rootView, id);
      if (DownloadName == null) {
        break missingId;
      }

      id = R.id.cancel_download;
      ImageView cancelDownload = ViewBindings.findChildViewById(rootView, id);
      if (cancelDownload == null) {
        break missingId;
      }

      id = R.id.download_size;
      TextView downloadSize = ViewBindings.findChildViewById(rootView, id);
      if (downloadSize == null) {
        break missingId;
      }

      id = R.id.file_status;
      TextView fileStatus = ViewBindings.findChildViewById(rootView, id);
      if (fileStatus == null) {
        break missingId;
      }

      id = R.id.info_text;
      LinearLayout infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.play_download;
      ImageView playDownload = ViewBindings.findChildViewById(rootView, id);
      if (playDownload == null) {
        break missingId;
      }

      id = R.id.progress_video;
      DefaultTimeBar progressVideo = ViewBindings.findChildViewById(rootView, id);
      if (progressVideo == null) {
        break missingId;
      }

      id = R.id.reintent_download;
      ImageView reintentDownload = ViewBindings.findChildViewById(rootView, id);
      if (reintentDownload == null) {
        break missingId;
      }

      id = R.id.space_last;
      LinearLayout spaceLast = ViewBindings.findChildViewById(rootView, id);
      if (spaceLast == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_card;
      CardView thumbnailCard = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailCard == null) {
        break missingId;
      }

      id = R.id.video_type;
      TextView videoType = ViewBindings.findChildViewById(rootView, id);
      if (videoType == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Several arguments are TextView or
      // ImageView, so their order must follow the constructor's parameters.
      return new DownloadFileBinding((LinearLayout) rootView, DownloadName, cancelDownload,
          downloadSize, fileStatus, infoText, playDownload, progressVideo, reintentDownload,
          spaceLast, thumbnail, thumbnailCard, videoType);
    }
    // The resource name has the form package:id/entry, for example
    // com.example.inkavideoplayer:id/thumbnail_card.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
