/*
 * Maps the activity_change_password layout, whose root is a LinearLayout, onto typed fields: a
 * checkbox, three edit fields, two buttons, a user name text and the toolbar binding. Callers
 * inflate it through either inflate overload or pass an existing root to bind. bind looks up each
 * id in a fixed order and returns an instance only when all of them are found. Otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppEditText;
import helper.BusAppTextView;

public final class ActivityChangePasswordBinding implements ViewBinding {
  /**
   * A LinearLayout here, unlike the RelativeLayout roots of the other bindings, so getRoot is
   * narrowed to LinearLayout and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbShowPwd;

  /**
   * The three password fields share the BusAppEditText type and differ only by id:
   * confirm_password, new_password and old_password.
   */
  @NonNull
  public final BusAppEditText confirmPassword;

  /**
   * Both buttons are BusAppButton instances, found by the ids edit_cancel and edit_submit.
   */
  @NonNull
  public final BusAppButton editCancel;

  @NonNull
  public final BusAppButton editSubmit;

  @NonNull
  public final BusAppEditText newPassword;

  @NonNull
  public final BusAppEditText oldPassword;

  /**
   * Held as the nested binding object, not as the toolbar's own view.
   */
  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  @NonNull
  public final BusAppTextView userName;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbShowPwd, @NonNull BusAppEditText confirmPassword,
      @NonNull BusAppButton editCancel, @NonNull BusAppButton editSubmit,
      @NonNull BusAppEditText newPassword, @NonNull BusAppEditText oldPassword,
      @NonNull ToolbarChildStatusBinding toolbar, @NonNull BusAppTextView userName) {
    this.rootView = rootView;
    this.cbShowPwd = cbShowPwd;
    this.confirmPassword = confirmPassword;
    this.editCancel = editCancel;
    this.editSubmit = editSubmit;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.toolbar = toolbar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root's layout parameters still come from parent; attaching
    // happens in the next step, and only when asked.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run alphabetically by id, and the first miss stops the rest. If cbShowPwd and
      // user_name are both absent, only cbShowPwd is reported.
      id = R.id.cbShowPwd;
      CheckBox cbShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (cbShowPwd == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      BusAppEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.edit_cancel;
      BusAppButton editCancel = ViewBindings.findChildViewById(rootView, id);
      if (editCancel == null) {
        break missingId;
      }

      id = R.id.edit_submit;
      BusAppButton editSubmit = ViewBindings.findChildViewById(rootView, id);
      if (editSubmit == null) {
        break missingId;
      }

      id = R.id.new_password;
      BusAppEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.old_password;
      BusAppEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built before user_name is checked; if that lookup then fails, this binding is dropped with
      // the exception.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      id = R.id.user_name;
      BusAppTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after every lookup succeeded, so a root of another
      // type is reported as ClassCastException, and only when all ids were found.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, cbShowPwd, confirmPassword,
          editCancel, editSubmit, newPassword, oldPassword, binding_toolbar, userName);
    }
    // Converts the failed id into its resource name, such as
    // com.lanrinia.world.parentapp:id/new_password, because the raw integer means nothing in a
    // log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
