/*
 * Gives typed access to the views of the main screen layout. Most of them are RelativeLayout
 * containers, plus one button, one text view and a nested toolbar binding. The inflate overloads
 * build the tree from R.layout.activity_main and pass its root to bind. bind resolves each
 * required child by ID in a fixed order and feeds them to the private constructor, the only place
 * an instance is made. One absent view makes bind throw, so each field of a returned instance is
 * non-null.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RootView;

  @NonNull
  public final RelativeLayout addNewLogin;

  @NonNull
  public final RelativeLayout attendance;

  @NonNull
  public final RelativeLayout calendar;

  @NonNull
  public final RelativeLayout childStatus;

  @NonNull
  public final RelativeLayout erpLogout;

  @NonNull
  public final RelativeLayout myProfile;

  @NonNull
  public final BusAppButton notificationDisabled;

  @NonNull
  public final RelativeLayout notifications;

  @NonNull
  public final RelativeLayout otherFeatures;

  @NonNull
  public final ToolbarMenuBinding toolbar;

  @NonNull
  public final RelativeLayout track;

  @NonNull
  public final BusAppTextView tvBottomInfo;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout RootView,
      @NonNull RelativeLayout addNewLogin, @NonNull RelativeLayout attendance,
      @NonNull RelativeLayout calendar, @NonNull RelativeLayout childStatus,
      @NonNull RelativeLayout erpLogout, @NonNull RelativeLayout myProfile,
      @NonNull BusAppButton notificationDisabled, @NonNull RelativeLayout notifications,
      @NonNull RelativeLayout otherFeatures, @NonNull ToolbarMenuBinding toolbar,
      @NonNull RelativeLayout track, @NonNull BusAppTextView tvBottomInfo) {
    this.rootView = rootView;
    this.RootView = RootView;
    this.addNewLogin = addNewLogin;
    this.attendance = attendance;
    this.calendar = calendar;
    this.childStatus = childStatus;
    this.erpLogout = erpLogout;
    this.myProfile = myProfile;
    this.notificationDisabled = notificationDisabled;
    this.notifications = notifications;
    this.otherFeatures = otherFeatures;
    this.toolbar = toolbar;
    this.track = track;
    this.tvBottomInfo = tvBottomInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container, and the caller
    // must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only shapes the root's layout params, and the
    // addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Calling with attachToParent true and a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every search, so when a lookup fails and breaks out of this block, id still
    // names the view that was missing; lookups after the first miss never run.
    missingId: {
      // Cast first, before any lookup, so a root of another type fails with ClassCastException
      // before any missing-ID check.
      RelativeLayout RootView = (RelativeLayout) rootView;

      id = R.id.add_new_login;
      RelativeLayout addNewLogin = ViewBindings.findChildViewById(rootView, id);
      if (addNewLogin == null) {
        break missingId;
      }

      id = R.id.attendance;
      RelativeLayout attendance = ViewBindings.findChildViewById(rootView, id);
      if (attendance == null) {
        break missingId;
      }

      id = R.id.calendar;
      RelativeLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.child_status;
      RelativeLayout childStatus = ViewBindings.findChildViewById(rootView, id);
      if (childStatus == null) {
        break missingId;
      }

      id = R.id.erp_logout;
      RelativeLayout erpLogout = ViewBindings.findChildViewById(rootView, id);
      if (erpLogout == null) {
        break missingId;
      }

      id = R.id.my_profile;
      RelativeLayout myProfile = ViewBindings.findChildViewById(rootView, id);
      if (myProfile == null) {
        break missingId;
      }

      id = R.id.notification_disabled;
      // The generic lookup casts silently; a view of a class other than BusAppButton here fails
      // with ClassCastException, not with the missing-view message.
      BusAppButton notificationDisabled = ViewBindings.findChildViewById(rootView, id);
      if (notificationDisabled == null) {
        break missingId;
      }

      id = R.id.notifications;
      RelativeLayout notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.other_features;
      RelativeLayout otherFeatures = ViewBindings.findChildViewById(rootView, id);
      if (otherFeatures == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is located as a plain View and then wrapped, so only its presence is checked
      // at this level; ToolbarMenuBinding.bind deals with the views inside it.
      ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);

      id = R.id.track;
      RelativeLayout track = ViewBindings.findChildViewById(rootView, id);
      if (track == null) {
        break missingId;
      }

      id = R.id.tvBottomInfo;
      BusAppTextView tvBottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomInfo == null) {
        break missingId;
      }

      // rootView is cast a second time for the private field, so getRoot() and RootView return the
      // same view.
      return new ActivityMainBinding((RelativeLayout) rootView, RootView, addNewLogin, attendance,
          calendar, childStatus, erpLogout, myProfile, notificationDisabled, notifications,
          otherFeatures, binding_toolbar, track, tvBottomInfo);
    }
    // Reached only by break; the int left in id is turned into its resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers receive either a fully filled binding or this exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
