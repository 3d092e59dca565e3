/*
 * Binds the toolbar_menu layout, rooted at an appcompat Toolbar, to typed fields for three
 * ImageViews, a tvVersion BusAppTextView and the Toolbar itself. The inflate overloads build the
 * tree and call bind. bind checks btn1, logo_toolbar, toolbar_text and tvVersion in that order. It
 * either returns an instance with every field set or throws a NullPointerException naming the
 * first ID that was not found.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppTextView;

public final class ToolbarMenuBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView btn1;

  @NonNull
  public final ImageView logoToolbar;

  /**
   * Same object as rootView, published under a public name.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarText;

  @NonNull
  public final BusAppTextView tvVersion;

  private ToolbarMenuBinding(@NonNull Toolbar rootView, @NonNull ImageView btn1,
      @NonNull ImageView logoToolbar, @NonNull Toolbar toolbar, @NonNull ImageView toolbarText,
      @NonNull BusAppTextView tvVersion) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.logoToolbar = logoToolbar;
    this.toolbar = toolbar;
    this.toolbarText = toolbarText;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params during inflation. Attaching is done by the
    // separate addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw with id still naming that view. For example, a layout
    // lacking tvVersion passes the first three checks and then reports tvVersion.
    missingId: {
      id = R.id.btn1;
      ImageView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.logo_toolbar;
      ImageView logoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (logoToolbar == null) {
        break missingId;
      }

      // A root that is not a Toolbar raises ClassCastException here, ahead of the toolbar_text and
      // tvVersion checks.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_text;
      ImageView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      BusAppTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ToolbarMenuBinding((Toolbar) rootView, btn1, logoToolbar, toolbar, toolbarText,
          tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
