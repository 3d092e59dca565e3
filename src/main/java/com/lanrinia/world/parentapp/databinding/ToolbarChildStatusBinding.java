/*
 * Binds the toolbar_child_status layout, whose root must be an appcompat Toolbar, to typed fields
 * for three ImageViews, a toolbar_text view and the Toolbar itself. The inflate overloads build
 * the tree and delegate to bind. bind resolves each child ID in turn. It either returns a fully
 * populated instance or throws a NullPointerException naming the first ID it could not find.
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

public final class ToolbarChildStatusBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView btn1;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView logoToolbar;

  /**
   * Holds the same object as rootView, because bind passes one cast root for both constructor
   * arguments.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Declared as a plain View, so any widget type that carries toolbar_text in the layout is
   * accepted.
   */
  @NonNull
  public final View toolbarText;

  private ToolbarChildStatusBinding(@NonNull Toolbar rootView, @NonNull ImageView btn1,
      @NonNull ImageView image, @NonNull ImageView logoToolbar, @NonNull Toolbar toolbar,
      @NonNull View toolbarText) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.image = image;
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
  public static ToolbarChildStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarChildStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here a given parent only supplies layout params. With attachToParent true, addView is called
    // on parent, so that combination needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_child_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarChildStatusBinding bind(@NonNull View rootView) {
    int id;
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

      // The root is cast between lookups. A root that is not a Toolbar therefore raises
      // ClassCastException here, before toolbar_text is checked.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.toolbar_text;
      View toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      return new ToolbarChildStatusBinding((Toolbar) rootView, btn1, image, logoToolbar, toolbar,
          toolbarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
