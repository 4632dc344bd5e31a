/*
 * Holds typed references to the ConstraintLayout root of the download_init_download layout and the
 * three views inside it: an ImageButton and two TextViews. inflate builds the layout and passes
 * its root to bind, which finds each view by id and throws a NullPointerException naming the first
 * one that is missing.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;

public final class DownloadInitDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnExit;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after all three lookups return non-null views.
   */
  private DownloadInitDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnExit, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadInitDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadInitDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root params suited to that container,
    // while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.download_init_download, parent, false);
    // A true attachToParent needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadInitDownloadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // Because id is written before each lookup, a break leaves it holding the failing id for the
    // message after the block.
    missingId: {
      id = R.id.btn_exit;
      // Declared as ImageButton, so a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      ImageButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvDescription and tvTitle are both TextView, so swapping them here would still compile;
      // the order must match the constructor. The root must be a ConstraintLayout or the cast
      // fails.
      return new DownloadInitDownloadBinding((ConstraintLayout) rootView, btnExit, tvDescription,
          tvTitle);
    }
    // Converts the numeric id into its package:id/entry name, for example
    // com.example.inkavideoplayer:id/tv_title, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
