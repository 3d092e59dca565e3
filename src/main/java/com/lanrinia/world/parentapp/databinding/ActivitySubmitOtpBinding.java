/*
 * Binds the OTP submission layout. Either inflate overload inflates activity_submit_otp and passes
 * the root to bind, which finds the submit button, the linear container, the otp field and the
 * included toolbar, in that order. If all are present it builds the binding; otherwise it throws,
 * naming the first ID not found.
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

public final class ActivitySubmitOtpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BusAppButton btnSubmit;

  @NonNull
  public final RelativeLayout linear;

  @NonNull
  public final BusAppEditText otp;

  /**
   * Nested binding for the included toolbar layout, produced by ToolbarImagehideBinding.bind
   * rather than stored as a View.
   */
  @NonNull
  public final ToolbarImagehideBinding toolbar;

  private ActivitySubmitOtpBinding(@NonNull RelativeLayout rootView,
      @NonNull BusAppButton btnSubmit, @NonNull RelativeLayout linear, @NonNull BusAppEditText otp,
      @NonNull ToolbarImagehideBinding toolbar) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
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
  public static ActivitySubmitOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new root rather than the parent; attachment happens just
    // below, so bind still receives the inflated RelativeLayout.
    View root = inflater.inflate(R.layout.activity_submit_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubmitOtpBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out here with id still set to that view, so the throw after
    // the block names it. For example, a layout lacking otp reports that ID even though btn_submit
    // and linear were found.
    missingId: {
      id = R.id.btn_submit;
      BusAppButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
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
      // Reached only once the toolbar root exists; the toolbar's inner views are resolved by the
      // nested binding's own bind.
      ToolbarImagehideBinding binding_toolbar = ToolbarImagehideBinding.bind(toolbar);

      return new ActivitySubmitOtpBinding((RelativeLayout) rootView, btnSubmit, linear, otp,
          binding_toolbar);
    }
    // Converts the int ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
