/*
 * Binds the toolbar_info layout, rooted at an appcompat Toolbar, to typed fields for three
 * ImageViews and the Toolbar itself. inflate builds the view tree and passes it to bind. bind
 * resolves btn1, image and logo_toolbar in that order. It returns a complete instance or throws a
 * NullPointerException naming the first ID not found.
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

public final class ToolbarInfoBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView btn1;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView logoToolbar;

  /**
   * Refers to the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final Toolbar toolbar;

  private ToolbarInfoBinding(@NonNull Toolbar rootView, @NonNull ImageView btn1,
      @NonNull ImageView image, @NonNull ImageView logoToolbar, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.image = image;
    this.logoToolbar = logoToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching is a separate addView,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarInfoBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block to the throw below, with id still set to the
    // failed view's ID. The label and the later local String share a name, but they live in
    // separate namespaces.
    missingId: {
      id = R.id.btn1;
      ImageView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo_toolbar;
      ImageView logoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (logoToolbar == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported before a wrong root type
      // would cause a ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarInfoBinding((Toolbar) rootView, btn1, image, logoToolbar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
