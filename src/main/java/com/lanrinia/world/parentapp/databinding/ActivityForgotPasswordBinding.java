/*
 * Wraps the forgot-password screen's views in typed fields: an info icon, a submit button, a help
 * image, an inner container, the OTP input field and the toolbar. inflate loads the layout and
 * hands its root to bind. bind resolves the six children in order and builds the holder, or throws
 * a NullPointerException naming the first missing ID.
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

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnInfoForgotPassword;

  @NonNull
  public final BusAppButton btnSubmit;

  @NonNull
  public final ImageView helpImage;

  /**
   * A child container found by ID below the root, not the root view itself.
   */
  @NonNull
  public final RelativeLayout linear;

  @NonNull
  public final BusAppEditText otp;

  /**
   * Nested toolbar binding, so its inner views are reached as toolbar.<field>.
   */
  @NonNull
  public final ToolbarMenuBinding toolbar;

  private ActivityForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnInfoForgotPassword, @NonNull BusAppButton btnSubmit,
      @NonNull ImageView helpImage, @NonNull RelativeLayout linear, @NonNull BusAppEditText otp,
      @NonNull ToolbarMenuBinding toolbar) {
    this.rootView = rootView;
    this.btnInfoForgotPassword = btnInfoForgotPassword;
    this.btnSubmit = btnSubmit;
    this.helpImage = helpImage;
    this.linear = linear;
    this.otp = otp;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from parent's params. The
    // view is then added by hand only when asked, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it naming the missing view. If only otp is
    // absent, the four earlier lookups succeed and id holds R.id.otp.
    missingId: {
      id = R.id.btn_info_forgot_password;
      ImageView btnInfoForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoForgotPassword == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      BusAppButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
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

      id = R.id.otp;
      BusAppEditText otp = ViewBindings.findChildViewById(rootView, id);
      if (otp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binds the included toolbar's own children; that call throws separately if one of them is
      // absent.
      ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);

      // The root is only cast here, not checked. A root that is not a RelativeLayout fails with
      // ClassCastException instead of the missing-view message.
      return new ActivityForgotPasswordBinding((RelativeLayout) rootView, btnInfoForgotPassword,
          btnSubmit, helpImage, linear, otp, binding_toolbar);
    }
    // Converts the number saved in id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
