/*
 * Binds the toolbar_imagehide layout, rooted at an appcompat Toolbar, to typed fields for three
 * ImageViews and the Toolbar itself. Both inflate overloads inflate the tree and end in bind. bind
 * checks btn1, logo_toolbar and toolbar_text in that order and throws a NullPointerException
 * naming the first one missing. bind also serves views inflated elsewhere.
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

public final class ToolbarImagehideBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView btn1;

  @NonNull
  public final ImageView logoToolbar;

  /**
   * Same instance as the private rootView, exposed publicly under the toolbar name.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarText;

  private ToolbarImagehideBinding(@NonNull Toolbar rootView, @NonNull ImageView btn1,
      @NonNull ImageView logoToolbar, @NonNull Toolbar toolbar, @NonNull ImageView toolbarText) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.logoToolbar = logoToolbar;
    this.toolbar = toolbar;
    this.toolbarText = toolbarText;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarImagehideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarImagehideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent generate matching layout params
    // without adding the view. The separate addView then attaches it, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_imagehide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarImagehideBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, id keeps that view's ID, and getResourceName reports it, e.g.
    // "com.lanrinia.world.parentapp:id/btn1".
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

      // Casting here means a root that is not a Toolbar fails with ClassCastException before
      // toolbar_text is looked up.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_text;
      ImageView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      return new ToolbarImagehideBinding((Toolbar) rootView, btn1, logoToolbar, toolbar,
          toolbarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
