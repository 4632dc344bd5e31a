/*
 * Binds the quality_item layout, a LinearLayout root with one required TextView child,
 * nameCalidad. The inflate overloads build the layout and pass it to bind, which throws a
 * NullPointerException naming the id when the child is absent.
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

public final class QualityItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameCalidad;

  private QualityItemBinding(@NonNull LinearLayout rootView, @NonNull TextView nameCalidad) {
    this.rootView = rootView;
    this.nameCalidad = nameCalidad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and only then calls addView, so attachToParent set to true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.quality_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.name_calidad;
      TextView nameCalidad = ViewBindings.findChildViewById(rootView, id);
      if (nameCalidad == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the child is found; a root of another type
      // throws a ClassCastException here.
      return new QualityItemBinding((LinearLayout) rootView, nameCalidad);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
