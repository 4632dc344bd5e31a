/*
 * Binds the check_good_internet layout to typed fields: inflate builds the view tree and passes
 * its root to bind, which resolves each required child by id or throws naming the first one
 * missing.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;

public final class CheckGoodInternetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lyInternetReset;

  @NonNull
  public final TextView lyResetConexion;

  private CheckGoodInternetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lyInternetReset, @NonNull TextView lyResetConexion) {
    this.rootView = rootView;
    this.lyInternetReset = lyInternetReset;
    this.lyResetConexion = lyResetConexion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckGoodInternetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckGoodInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can derive layout params for the root; attaching is
    // done below, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.check_good_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckGoodInternetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it holds the id that failed.
      id = R.id.ly_internet_reset;
      LinearLayout lyInternetReset = ViewBindings.findChildViewById(rootView, id);
      if (lyInternetReset == null) {
        break missingId;
      }

      id = R.id.ly_resetConexion;
      TextView lyResetConexion = ViewBindings.findChildViewById(rootView, id);
      if (lyResetConexion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new CheckGoodInternetBinding((LinearLayout) rootView, lyInternetReset,
          lyResetConexion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
