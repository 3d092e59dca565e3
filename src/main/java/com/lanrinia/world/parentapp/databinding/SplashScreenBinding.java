/*
 * Holds typed references to a screen layout whose RelativeLayout root also serves as the
 * activityMain field, plus a required custom button and two optional ImageViews. The inflate
 * overloads create the tree and delegate to bind. Only the button is checked. The images are kept
 * even when null, so callers must test logo and logo1 before use.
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

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityMain;

  @NonNull
  public final BusAppButton enter;

  /**
   * This is null when the layout in use has no view with this ID.
   */
  @Nullable
  public final ImageView logo;

  @Nullable
  public final ImageView logo1;

  private SplashScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMain, @NonNull BusAppButton enter, @Nullable ImageView logo,
      @Nullable ImageView logo1) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.enter = enter;
    this.logo = logo;
    this.logo1 = logo1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    String missingId;
    int id;
    // activityMain is the root itself, not a child lookup, so the constructor receives the same
    // object twice.
    RelativeLayout activityMain = (RelativeLayout) rootView;

    id = R.id.enter;
    BusAppButton enter = ViewBindings.findChildViewById(rootView, id);
    if (enter == null) {
      // Produces a message such as "Missing required view with ID:
      // com.lanrinia.world.parentapp:id/enter".
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The logo views are optional and may be absent from the layout
    id = R.id.logo;
    ImageView logo = ViewBindings.findChildViewById(rootView, id);

    id = R.id.logo1;
    ImageView logo1 = ViewBindings.findChildViewById(rootView, id);

    // Throws ClassCastException if the root is not a RelativeLayout. logo and logo1 pass through
    // as found, possibly null.
    return new SplashScreenBinding((RelativeLayout) rootView, activityMain, enter, logo, logo1);
  }
}
