/*
 * Wraps the signup layout's view tree in one object that holds typed references to ten views plus
 * a nested toolbar binding, so callers skip repeated ID lookups. Control flows from either inflate
 * overload into bind, which checks every required ID in turn and only then calls the private
 * constructor. A missing view aborts with an exception naming its resource. The returned object
 * keeps its references fixed, and getRoot hands back the RelativeLayout at the top of the tree.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppEditText;
import helper.BusAppTextView;

public final class ActivitySignupBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; it is the same object
   * bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BusAppButton btnForgot;

  @NonNull
  public final ImageView btnInfoSignup;

  @NonNull
  public final BusAppButton btnSubmit;

  @NonNull
  public final BusAppTextView forgotdetails;

  @NonNull
  public final ImageView helpImage;

  @NonNull
  public final RelativeLayout linear;

  @NonNull
  public final RelativeLayout secondlinear;

  @NonNull
  public final BusAppTextView text;

  /**
   * Holds the binding of the included toolbar layout rather than a View, so its inner views are
   * reached through this object's own fields.
   */
  @NonNull
  public final ToolbarMenuBinding toolbar;

  @NonNull
  public final BusAppEditText userEditText;

  @NonNull
  public final BusAppEditText userPassword;

  /**
   * Private, so instances come only from bind, after every reference has been found non-null.
   */
  private ActivitySignupBinding(@NonNull RelativeLayout rootView, @NonNull BusAppButton btnForgot,
      @NonNull ImageView btnInfoSignup, @NonNull BusAppButton btnSubmit,
      @NonNull BusAppTextView forgotdetails, @NonNull ImageView helpImage,
      @NonNull RelativeLayout linear, @NonNull RelativeLayout secondlinear,
      @NonNull BusAppTextView text, @NonNull ToolbarMenuBinding toolbar,
      @NonNull BusAppEditText userEditText, @NonNull BusAppEditText userPassword) {
    this.rootView = rootView;
    this.btnForgot = btnForgot;
    this.btnInfoSignup = btnInfoSignup;
    this.btnSubmit = btnSubmit;
    this.forgotdetails = forgotdetails;
    this.helpImage = helpImage;
    this.linear = linear;
    this.secondlinear = secondlinear;
    this.text = text;
    this.toolbar = toolbar;
    this.userEditText = userEditText;
    this.userPassword = userPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed false even when attaching, because inflate would otherwise return the
    // parent instead of the new root. Adding the view by hand keeps root pointing at the inflated
    // RelativeLayout that bind casts.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labeled block on null, so reaching the return means all
    // eleven lookups succeeded. Checks run in field order and the first absent view wins: with
    // btn_forgot present and btn_info_signup missing, the exception names btn_info_signup.
    missingId: {
      id = R.id.btn_forgot;
      // The result is cast to the declared variable type, so a view of another class throws
      // ClassCastException here instead of the missing-view message.
      BusAppButton btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.btn_info_signup;
      ImageView btnInfoSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoSignup == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      BusAppButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.forgotdetails;
      BusAppTextView forgotdetails = ViewBindings.findChildViewById(rootView, id);
      if (forgotdetails == null) {
        break missingId;
      }

      id = R.id.help_image;
      ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
      if (helpImage == null) {
        break missingId;
      }

      id = R.id.linear;
      RelativeLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.secondlinear;
      RelativeLayout secondlinear = ViewBindings.findChildViewById(rootView, id);
      if (secondlinear == null) {
        break missingId;
      }

      id = R.id.text;
      BusAppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is the root of an included layout, then wrapped by
      // ToolbarMenuBinding.bind before the remaining lookups run.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);

      id = R.id.user_edit_text;
      BusAppEditText userEditText = ViewBindings.findChildViewById(rootView, id);
      if (userEditText == null) {
        break missingId;
      }

      id = R.id.user_password;
      BusAppEditText userPassword = ViewBindings.findChildViewById(rootView, id);
      if (userPassword == null) {
        break missingId;
      }

      return new ActivitySignupBinding((RelativeLayout) rootView, btnForgot, btnInfoSignup,
          btnSubmit, forgotdetails, helpImage, linear, secondlinear, text, binding_toolbar,
          userEditText, userPassword);
    }
    // getResourceName turns the numeric ID left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
