/*
 * Holds typed references to a marker layout with a ConstraintLayout root and two ImageViews,
 * ivBusMarker and ivStudent. Inflation goes through bind, which looks both images up by ID and
 * builds the object only when both exist.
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

public final class StudentBusMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBusMarker;

  @NonNull
  public final ImageView ivStudent;

  private StudentBusMarkerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBusMarker, @NonNull ImageView ivStudent) {
    this.rootView = rootView;
    this.ivBusMarker = ivBusMarker;
    this.ivStudent = ivStudent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentBusMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentBusMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params without attaching the root. Attaching is done by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.student_bus_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentBusMarkerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order. If ivBusMarker is found but ivStudent is not, the break leaves id
    // equal to R.id.ivStudent and the throw below names it. If ivBusMarker is missing, ivStudent
    // is never searched.
    missingId: {
      id = R.id.ivBusMarker;
      ImageView ivBusMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivBusMarker == null) {
        break missingId;
      }

      id = R.id.ivStudent;
      ImageView ivStudent = ViewBindings.findChildViewById(rootView, id);
      if (ivStudent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new StudentBusMarkerBinding((ConstraintLayout) rootView, ivBusMarker, ivStudent);
    }
    // Produces a message such as "Missing required view with ID:
    // com.lanrinia.world.parentapp:id/ivStudent".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
