/*
 * Holds typed references to the views of the login screen layout, so callers can reach them
 * without doing their own lookups. Callers get an instance from either inflate overload or from
 * bind on a view they already inflated. Both routes end in bind, which looks up each required
 * descendant by ID in a fixed order and passes them all to the private constructor. Every field is
 * final and non-null once constructed, because bind throws instead of returning when any required
 * view is absent.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BusAppButton btnSubmit;

  @NonNull
  public final BusAppButton forgotpassword;

  @NonNull
  public final Button info;

  @NonNull
  public final LinearLayout llBiometric;

  @NonNull
  public final Button lokate;

  @NonNull
  public final BusAppEditText pwdEdit;

  @NonNull
  public final RelativeLayout relBottom;

  @NonNull
  public final LinearLayout relMain;

  @NonNull
  public final RelativeLayout rlLogin;

  @NonNull
  public final BusAppButton signupforgetpassword;

  /**
   * A nested binding rather than a view: bind finds the toolbar view and hands it to
   * ToolbarMenuBinding.bind, so the toolbar's own children are reached through this object.
   */
  @NonNull
  public final ToolbarMenuBinding toolbar;

  @NonNull
  public final BusAppEditText userEditText;

  @NonNull
  public final BusAppTextView userText;

  @NonNull
  public final BusAppTextView versionNo;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull BusAppButton btnSubmit,
      @NonNull BusAppButton forgotpassword, @NonNull Button info,
      @NonNull LinearLayout llBiometric, @NonNull Button lokate, @NonNull BusAppEditText pwdEdit,
      @NonNull RelativeLayout relBottom, @NonNull LinearLayout relMain,
      @NonNull RelativeLayout rlLogin, @NonNull BusAppButton signupforgetpassword,
      @NonNull ToolbarMenuBinding toolbar, @NonNull BusAppEditText userEditText,
      @NonNull BusAppTextView userText, @NonNull BusAppTextView versionNo) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.forgotpassword = forgotpassword;
    this.info = info;
    this.llBiometric = llBiometric;
    this.lokate = lokate;
    this.pwdEdit = pwdEdit;
    this.relBottom = relBottom;
    this.relMain = relMain;
    this.rlLogin = rlLogin;
    this.signupforgetpassword = signupforgetpassword;
    this.toolbar = toolbar;
    this.userEditText = userEditText;
    this.userText = userText;
    this.versionNo = versionNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the tree comes back detached, and the caller must place
    // getRoot() into a container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false; a non-null parent only supplies layout params to
    // the root, and attaching is done by the explicit addView below, so bind sees the same root
    // either way.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before searching, so a break out of this labeled block
    // leaves id holding the first ID that was not found. For example, if both btn_submit and info
    // were absent, only btn_submit would be reported, because the search stops at the first miss.
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById is generic, so a view of another class under this ID fails with
      // ClassCastException at this assignment, not with the missing-view message below.
      BusAppButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.forgotpassword;
      BusAppButton forgotpassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotpassword == null) {
        break missingId;
      }

      id = R.id.info;
      Button info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.llBiometric;
      LinearLayout llBiometric = ViewBindings.findChildViewById(rootView, id);
      if (llBiometric == null) {
        break missingId;
      }

      id = R.id.lokate;
      Button lokate = ViewBindings.findChildViewById(rootView, id);
      if (lokate == null) {
        break missingId;
      }

      id = R.id.pwd_edit;
      BusAppEditText pwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (pwdEdit == null) {
        break missingId;
      }

      id = R.id.rel_bottom;
      RelativeLayout relBottom = ViewBindings.findChildViewById(rootView, id);
      if (relBottom == null) {
        break missingId;
      }

      id = R.id.rel_main;
      LinearLayout relMain = ViewBindings.findChildViewById(rootView, id);
      if (relMain == null) {
        break missingId;
      }

      // Taken from the root by cast, not by search, since findChildViewById looks only below
      // rootView; a root that is not a RelativeLayout throws ClassCastException here, after the
      // earlier lookups have passed.
      RelativeLayout rlLogin = (RelativeLayout) rootView;

      id = R.id.signupforgetpassword;
      BusAppButton signupforgetpassword = ViewBindings.findChildViewById(rootView, id);
      if (signupforgetpassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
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

      id = R.id.user_text;
      BusAppTextView userText = ViewBindings.findChildViewById(rootView, id);
      if (userText == null) {
        break missingId;
      }

      id = R.id.version_no;
      BusAppTextView versionNo = ViewBindings.findChildViewById(rootView, id);
      if (versionNo == null) {
        break missingId;
      }

      // The root is cast again for the private field, so getRoot() and rlLogin return the same
      // object.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnSubmit, forgotpassword, info,
          llBiometric, lokate, pwdEdit, relBottom, relMain, rlLogin, signupforgetpassword,
          binding_toolbar, userEditText, userText, versionNo);
    }
    // Reached only through a break; getResourceName turns the stored int into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so neither bind nor inflate ever yields a binding with
    // absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
