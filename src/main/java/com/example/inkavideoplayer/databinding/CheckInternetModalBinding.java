/*
 * Binds the check_internet_modal layout, whose root is a LinearLayout holding close_modal_internet
 * and ly_internet, to typed fields; inflate delegates to bind, which returns a binding only when
 * both views are found.
 */
package com.example.inkavideoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;

public final class CheckInternetModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeModalInternet;

  @NonNull
  public final LinearLayout lyInternet;

  private CheckInternetModalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeModalInternet, @NonNull LinearLayout lyInternet) {
    this.rootView = rootView;
    this.closeModalInternet = closeModalInternet;
    this.lyInternet = lyInternet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckInternetModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckInternetModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.check_internet_modal, parent, false);
    // The view is added to parent only after inflating unattached; with attachToParent true a null
    // parent cannot work, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckInternetModalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.close_modal_internet;
      // findChildViewById returns null when no view with this id exists below rootView, which
      // sends control to the exception path.
      ImageView closeModalInternet = ViewBindings.findChildViewById(rootView, id);
      if (closeModalInternet == null) {
        break missingId;
      }

      id = R.id.ly_internet;
      LinearLayout lyInternet = ViewBindings.findChildViewById(rootView, id);
      if (lyInternet == null) {
        break missingId;
      }

      return new CheckInternetModalBinding((LinearLayout) rootView, closeModalInternet, lyInternet);
    }
    // Example: if ly_internet is absent, id still holds R.id.ly_internet, and the message is
    // "Missing required view with ID: " followed by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
