/*
 * Wraps the confirm-password layout, whose root is a RelativeLayout, and exposes six children as
 * final fields, one of them a nested toolbar binding. Both inflate overloads end in bind. bind
 * resolves every child by ID before the private constructor runs, so an instance exists only once
 * all six were found.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppEditText;
import helper.BusAppTextView;

public final class ActivityConfirmPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BusAppButton btnSubmit;

  @NonNull
  public final BusAppEditText confirmpassword;

  @NonNull
  public final RelativeLayout linear;

  @NonNull
  public final BusAppEditText newpassowrd;

  @NonNull
  public final BusAppTextView text;

  /**
   * Holds the nested ToolbarImagehideBinding built from the toolbar view, not the raw view.
   */
  @NonNull
  public final ToolbarImagehideBinding toolbar;

  private ActivityConfirmPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull BusAppButton btnSubmit, @NonNull BusAppEditText confirmpassword,
      @NonNull RelativeLayout linear, @NonNull BusAppEditText newpassowrd,
      @NonNull BusAppTextView text, @NonNull ToolbarImagehideBinding toolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.confirmpassword = confirmpassword;
    this.linear = linear;
    this.newpassowrd = newpassowrd;
    this.text = text;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given; the parent still supplies
    // layout parameters, and attaching happens by hand below. A true attachToParent needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_confirm_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmPasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btn_submit;
      BusAppButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.confirmpassword;
      BusAppEditText confirmpassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmpassword == null) {
        break missingId;
      }

      id = R.id.linear;
      RelativeLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.newpassowrd;
      BusAppEditText newpassowrd = ViewBindings.findChildViewById(rootView, id);
      if (newpassowrd == null) {
        break missingId;
      }

      id = R.id.text;
      BusAppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarImagehideBinding binding_toolbar = ToolbarImagehideBinding.bind(toolbar);

      // The cast runs only after every lookup succeeds, so a root that is not a RelativeLayout
      // fails here with a ClassCastException.
      return new ActivityConfirmPasswordBinding((RelativeLayout) rootView, btnSubmit,
          confirmpassword, linear, newpassowrd, text, binding_toolbar);
    }
    // id keeps the last ID assigned before the break, so the message names the first missing view
    // in lookup order. Say btn_submit is found but confirmpassword is not: getResourceName returns
    // the confirmpassword entry in package:type/entry form, and that text ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
