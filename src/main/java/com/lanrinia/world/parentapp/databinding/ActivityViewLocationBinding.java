/*
 * Binds the view-location layout, whose root RelativeLayout also serves as activitySupervisor.
 * bind takes that reference by casting the root, then requires rg_views and the included toolbar,
 * throwing with the name of the first missing ID.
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

public final class ActivityViewLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, since the root element holds this ID; bind assigns it by cast, not by
   * lookup.
   */
  @NonNull
  public final RelativeLayout activitySupervisor;

  @NonNull
  public final LinearLayout rgViews;

  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  private ActivityViewLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activitySupervisor, @NonNull LinearLayout rgViews,
      @NonNull ToolbarChildStatusBinding toolbar) {
    this.rootView = rootView;
    this.activitySupervisor = activitySupervisor;
    this.rgViews = rgViews;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the new RelativeLayout, which bind casts;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_view_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This root cast runs before any lookup, so a root of another type fails with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout activitySupervisor = (RelativeLayout) rootView;

      id = R.id.rg_views;
      LinearLayout rgViews = ViewBindings.findChildViewById(rootView, id);
      if (rgViews == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Uses the same toolbar binding class as the supervisor feedback screen, so the toolbar
      // exposes the same inner fields there.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      return new ActivityViewLocationBinding((RelativeLayout) rootView, activitySupervisor,
          rgViews, binding_toolbar);
    }
    // id still holds rg_views or toolbar, whichever lookup returned null, and getResourceName
    // turns it into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
