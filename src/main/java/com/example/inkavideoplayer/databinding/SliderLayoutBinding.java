/*
 * Binds the slider_layout layout, a LinearLayout root with a description TextView, an ImageView
 * and a title TextView. inflate creates the views and hands the root to bind. bind looks up the
 * three children in a fixed order and returns a binding only when all three exist. A missing child
 * makes bind throw a NullPointerException that carries its resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.inkavideoplayer.R;

public final class SliderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionOnboarding;

  @NonNull
  public final ImageView ivOnboarding;

  @NonNull
  public final TextView titleOnboarding;

  private SliderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionOnboarding, @NonNull ImageView ivOnboarding,
      @NonNull TextView titleOnboarding) {
    this.rootView = rootView;
    this.descriptionOnboarding = descriptionOnboarding;
    this.ivOnboarding = ivOnboarding;
    this.titleOnboarding = titleOnboarding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView means the parent's layout params still
    // apply, but a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.slider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // The lookups run in this order, so when several children are missing, only the first one,
      // checked here, is named in the exception.
      id = R.id.description_onboarding;
      TextView descriptionOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (descriptionOnboarding == null) {
        break missingId;
      }

      id = R.id.iv_onboarding;
      ImageView ivOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (ivOnboarding == null) {
        break missingId;
      }

      id = R.id.title_onboarding;
      TextView titleOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (titleOnboarding == null) {
        break missingId;
      }

      // The cast happens after every lookup succeeds, so a non-LinearLayout root surfaces as a
      // ClassCastException rather than as the missing-view message.
      return new SliderLayoutBinding((LinearLayout) rootView, descriptionOnboarding, ivOnboarding,
          titleOnboarding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
