/*
 * Wraps one inflated supervisor_text_each_row layout and keeps typed references to its root
 * LinearLayout and its single child_name view. Both inflate variants build the view tree and hand
 * it to bind. bind looks up the child once and stops with a NullPointerException naming the ID if
 * it is absent. bind can also be called directly on a view inflated elsewhere.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppTextView;

public final class SupervisorTextEachRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BusAppTextView childName;

  private SupervisorTextEachRowBinding(@NonNull LinearLayout rootView,
      @NonNull BusAppTextView childName) {
    this.rootView = rootView;
    this.childName = childName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupervisorTextEachRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupervisorTextEachRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot fixed at false lets a given parent supply layout params without
    // adding the view. Attaching happens separately through addView, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.supervisor_text_each_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupervisorTextEachRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.child_name;
      BusAppTextView childName = ViewBindings.findChildViewById(rootView, id);
      if (childName == null) {
        break missingId;
      }

      return new SupervisorTextEachRowBinding((LinearLayout) rootView, childName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
