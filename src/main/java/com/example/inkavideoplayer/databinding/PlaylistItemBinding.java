/*
 * Holds typed references to the views of the playlist_item layout so callers can reach them
 * without looking each one up again. Both inflate overloads build the layout and pass its root to
 * bind. bind finds each required child by id and builds the binding only when all of them are
 * present; otherwise it throws a NullPointerException naming the first id that was not found. The
 * root LinearLayout is exposed both through getRoot and through the container field, so both refer
 * to the same view object.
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

public final class PlaylistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout deleteView;

  @NonNull
  public final TextView playlistTitle;

  @NonNull
  public final DefaultTimeBar progressPreview;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final CardView thumbnailCard;

  @NonNull
  public final TextView videoDuration;

  private PlaylistItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout deleteView, @NonNull TextView playlistTitle,
      @NonNull DefaultTimeBar progressPreview, @NonNull ImageView thumbnail,
      @NonNull CardView thumbnailCard, @NonNull TextView videoDuration) {
    this.rootView = rootView;
    this.container = container;
    this.deleteView = deleteView;
    this.playlistTitle = playlistTitle;
    this.progressPreview = progressPreview;
    this.thumbnail = thumbnail;
    this.thumbnailCard = thumbnailCard;
    this.videoDuration = videoDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the inflated root gets no layout params from a parent and is
    // attached nowhere; the caller must add it to a view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, and attaching is done explicitly
    // below. So when attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // The root is cast directly rather than looked up by id, so a root that is not a
      // LinearLayout fails here with a ClassCastException instead of the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.delete_view;
      LinearLayout deleteView = ViewBindings.findChildViewById(rootView, id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.playlist_title;
      TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistTitle == null) {
        break missingId;
      }

      id = R.id.progress_preview;
      DefaultTimeBar progressPreview = ViewBindings.findChildViewById(rootView, id);
      if (progressPreview == null) {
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

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      return new PlaylistItemBinding((LinearLayout) rootView, container, deleteView, playlistTitle,
          progressPreview, thumbnail, thumbnailCard, videoDuration);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null. For
    // example, if the thumbnail is absent, id equals R.id.thumbnail and the message carries that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
