/*
 * Holds typed references to a marker layout's ConstraintLayout root and its single ImageView. The
 * inflate overloads create the tree and delegate to bind, which looks up the image by ID and
 * builds no binding without it.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

public final class MapMarkerCustomChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLayoutMapCustomMarker;

  private MapMarkerCustomChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLayoutMapCustomMarker) {
    this.rootView = rootView;
    this.ivLayoutMapCustomMarker = ivLayoutMapCustomMarker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapMarkerCustomChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapMarkerCustomChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.map_marker_custom_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMarkerCustomChildBinding bind(@NonNull View rootView) {
    String missingId;
    int id;
    // Only one child is required, so a single null check replaces the labeled-block pattern. id is
    // assigned only on the failure path, where it feeds the message.
    ImageView ivLayoutMapCustomMarker = ViewBindings.findChildViewById(rootView, R.id.iv_layout_map_custom_marker);
    if (ivLayoutMapCustomMarker == null) {
      id = R.id.iv_layout_map_custom_marker;
      // getResourceName returns "package:type/entry", such as
      // "com.lanrinia.world.parentapp:id/iv_layout_map_custom_marker". That string ends the
      // exception message.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new MapMarkerCustomChildBinding((ConstraintLayout) rootView, ivLayoutMapCustomMarker);
  }
}
