/*
 * Holds typed references to the RelativeLayout root of the folder_item layout and four views
 * inside it: two TextViews and two LinearLayouts. inflate builds the layout and hands its root to
 * bind. bind looks the views up by id and either returns a fully populated instance or throws a
 * NullPointerException naming the first missing id.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;

public final class FolderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView foldername;

  @NonNull
  public final TextView nrofiles;

  @NonNull
  public final LinearLayout rv;

  @NonNull
  public final LinearLayout spaceLast;

  /**
   * Private; the only caller is bind, after it has found all four views.
   */
  private FolderItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView foldername,
      @NonNull TextView nrofiles, @NonNull LinearLayout rv, @NonNull LinearLayout spaceLast) {
    this.rootView = rootView;
    this.foldername = foldername;
    this.nrofiles = nrofiles;
    this.rv = rv;
    this.spaceLast = spaceLast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are built from the root's layout_ attributes when the
    // layout is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the type of layout params, while attachToRoot false keeps the return
    // value as the layout root that bind casts.
    View root = inflater.inflate(R.layout.folder_item, parent, false);
    // When attaching is requested, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // id is assigned before each lookup, so the code after the block can report exactly which one
    // failed.
    missingId: {
      id = R.id.foldername;
      TextView foldername = ViewBindings.findChildViewById(rootView, id);
      if (foldername == null) {
        break missingId;
      }

      id = R.id.nrofiles;
      TextView nrofiles = ViewBindings.findChildViewById(rootView, id);
      if (nrofiles == null) {
        break missingId;
      }

      id = R.id.rv;
      LinearLayout rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // DownloadFileBinding uses the same R.id.space_last constant. Lookups only search under the
      // given root, so each layout finds its own view.
      id = R.id.space_last;
      LinearLayout spaceLast = ViewBindings.findChildViewById(rootView, id);
      if (spaceLast == null) {
        break missingId;
      }

      // foldername and nrofiles share the type TextView, as do rv and spaceLast with LinearLayout,
      // so the argument order must match the constructor. The root must be a RelativeLayout or the
      // cast throws.
      return new FolderItemBinding((RelativeLayout) rootView, foldername, nrofiles, rv, spaceLast);
    }
    // The resource name has the form package:id/entry, for example
    // com.example.inkavideoplayer:id/nrofiles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
