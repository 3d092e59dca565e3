/*
 * Provides typed references to the views of the activity_re_login layout. The toolbar is wrapped
 * in a ToolbarMenuBinding. The inflate overloads build the tree and hand its root to bind. bind
 * looks up six child views in a fixed order and throws NullPointerException on the first one that
 * is missing. An instance therefore exists only when every required view was found.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppEditText;
import helper.BusAppTextView;

public final class ActivityReLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Despite the name, this field is the root view itself, cast from what bind receives, and the
   * same object as rootView.
   */
  @NonNull
  public final RelativeLayout activityLogin;

  @NonNull
  public final BusAppButton btnSubmit;

  @NonNull
  public final BusAppEditText pwdEdit;

  @NonNull
  public final LinearLayout relMain;

  /**
   * A nested binding produced by ToolbarMenuBinding.bind, not a view.
   */
  @NonNull
  public final ToolbarMenuBinding toolbar;

  @NonNull
  public final BusAppEditText userEditText;

  @NonNull
  public final BusAppTextView userText;

  private ActivityReLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityLogin, @NonNull BusAppButton btnSubmit,
      @NonNull BusAppEditText pwdEdit, @NonNull LinearLayout relMain,
      @NonNull ToolbarMenuBinding toolbar, @NonNull BusAppEditText userEditText,
      @NonNull BusAppTextView userText) {
    this.rootView = rootView;
    this.activityLogin = activityLogin;
    this.btnSubmit = btnSubmit;
    this.pwdEdit = pwdEdit;
    this.relMain = relMain;
    this.toolbar = toolbar;
    this.userEditText = userEditText;
    this.userText = userText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the layout's top view. A non-null parent is needed
    // when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_re_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout activityLogin = (RelativeLayout) rootView;

      id = R.id.btn_submit;
      BusAppButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.pwd_edit;
      BusAppEditText pwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (pwdEdit == null) {
        break missingId;
      }

      id = R.id.rel_main;
      LinearLayout relMain = ViewBindings.findChildViewById(rootView, id);
      if (relMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built as soon as the toolbar is found, before user_edit_text and
      // user_text are checked. So ToolbarMenuBinding.bind runs even when one of those later views
      // is missing and bind goes on to throw.
      ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);

      // Lookup order decides which id is reported. If both user_edit_text and user_text are
      // missing, only user_edit_text appears in the message.
      id = R.id.user_edit_text;
      BusAppEditText userEditText = ViewBindings.findChildViewById(rootView, id);
      if (userEditText == null) {
        break missingId;
      }

      id = R.id.user_text;
      BusAppTextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      return new ActivityReLoginBinding((RelativeLayout) rootView, activityLogin, btnSubmit,
          pwdEdit, relMain, binding_toolbar, userEditText, userText);
    }
    // Every break follows an assignment to id, so id holds the required id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
