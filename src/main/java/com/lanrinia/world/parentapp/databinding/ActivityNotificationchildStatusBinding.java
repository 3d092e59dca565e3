/*
 * Wraps the activity_notificationchild_status layout; the binding exposes only the root
 * RelativeLayout and looks up no child views. The inflate overloads build the tree and pass its
 * root to bind. bind rejects null, casts the root, and stores the same object both as rootView and
 * as activityNotificationchildStatus.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrinia.world.parentapp.R;

public final class ActivityNotificationchildStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityNotificationchildStatus;

  private ActivityNotificationchildStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityNotificationchildStatus) {
    this.rootView = rootView;
    this.activityNotificationchildStatus = activityNotificationchildStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationchildStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationchildStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's top view. Attaching happens next, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notificationchild_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationchildStatusBinding bind(@NonNull View rootView) {
    // No child lookup can fail here, so this check and the cast below are the only ways bind can
    // throw. A null root gives a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    RelativeLayout activityNotificationchildStatus = (RelativeLayout) rootView;

    return new ActivityNotificationchildStatusBinding((RelativeLayout) rootView,
        activityNotificationchildStatus);
  }
}
