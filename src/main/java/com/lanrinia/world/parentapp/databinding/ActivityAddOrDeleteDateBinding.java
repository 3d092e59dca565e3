/*
 * Binds the activity_add_or_delete_date layout: inflate builds the view tree and bind resolves
 * twelve views and the toolbar binding into final fields. The lookups run in a fixed order, and
 * the first id that cannot be found stops the process with an exception naming it. A complete
 * instance is returned only when every one of them was found. The root view is stored twice, as
 * the private root behind getRoot and as the public activityCalendar field, so both refer to the
 * same RelativeLayout.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;
import com.stacktips.view.CustomCalendarView;

import helper.BusAppTextView;

public final class ActivityAddOrDeleteDateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BusAppTextView absent;

  /**
   * Not found by id lookup: bind assigns the root itself here, so changes made through this field
   * show on getRoot as well.
   */
  @NonNull
  public final RelativeLayout activityCalendar;

  @NonNull
  public final CustomCalendarView addDeleteCalendar;

  @NonNull
  public final BusAppTextView dropoffTripclick;

  /**
   * Typed as LinearLayout in the binding, so it is a container, not a single widget.
   */
  @NonNull
  public final LinearLayout hidePickupDropoff;

  @NonNull
  public final ImageView info;

  @NonNull
  public final RelativeLayout notGoingLayout;

  @NonNull
  public final RelativeLayout notgoingChildlayout;

  @NonNull
  public final RecyclerView notificationList;

  /**
   * Unlike dropoffTripclick, this one is a plain TextView and not a BusAppTextView, so members
   * that only BusAppTextView has are not available on it.
   */
  @NonNull
  public final TextView pickupTripclick;

  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view;

  private ActivityAddOrDeleteDateBinding(@NonNull RelativeLayout rootView,
      @NonNull BusAppTextView absent, @NonNull RelativeLayout activityCalendar,
      @NonNull CustomCalendarView addDeleteCalendar, @NonNull BusAppTextView dropoffTripclick,
      @NonNull LinearLayout hidePickupDropoff, @NonNull ImageView info,
      @NonNull RelativeLayout notGoingLayout, @NonNull RelativeLayout notgoingChildlayout,
      @NonNull RecyclerView notificationList, @NonNull TextView pickupTripclick,
      @NonNull ToolbarChildStatusBinding toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.absent = absent;
    this.activityCalendar = activityCalendar;
    this.addDeleteCalendar = addDeleteCalendar;
    this.dropoffTripclick = dropoffTripclick;
    this.hidePickupDropoff = hidePickupDropoff;
    this.info = info;
    this.notGoingLayout = notGoingLayout;
    this.notgoingChildlayout = notgoingChildlayout;
    this.notificationList = notificationList;
    this.pickupTripclick = pickupTripclick;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOrDeleteDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrDeleteDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the root is attached in the next step, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_or_delete_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOrDeleteDateBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in the order below and stop at the first miss. For example, if both info
      // and view are absent, the message names info because it is checked earlier.
      id = R.id.absent;
      BusAppTextView absent = ViewBindings.findChildViewById(rootView, id);
      if (absent == null) {
        break missingId;
      }

      // Reuses the root instead of searching for it, and needs no null check; the cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout activityCalendar = (RelativeLayout) rootView;

      id = R.id.add_delete_calendar;
      CustomCalendarView addDeleteCalendar = ViewBindings.findChildViewById(rootView, id);
      if (addDeleteCalendar == null) {
        break missingId;
      }

      id = R.id.dropoff_tripclick;
      BusAppTextView dropoffTripclick = ViewBindings.findChildViewById(rootView, id);
      if (dropoffTripclick == null) {
        break missingId;
      }

      id = R.id.hide_pickup_dropoff;
      LinearLayout hidePickupDropoff = ViewBindings.findChildViewById(rootView, id);
      if (hidePickupDropoff == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.not_going_layout;
      RelativeLayout notGoingLayout = ViewBindings.findChildViewById(rootView, id);
      if (notGoingLayout == null) {
        break missingId;
      }

      id = R.id.notgoing_childlayout;
      RelativeLayout notgoingChildlayout = ViewBindings.findChildViewById(rootView, id);
      if (notgoingChildlayout == null) {
        break missingId;
      }

      id = R.id.notification_list;
      RecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.pickup_tripclick;
      TextView pickupTripclick = ViewBindings.findChildViewById(rootView, id);
      if (pickupTripclick == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before the last view is checked, so if view turns out to be
      // missing this binding is dropped and the exception is thrown.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is cast again for the private root field; it is the same object as
      // activityCalendar.
      return new ActivityAddOrDeleteDateBinding((RelativeLayout) rootView, absent, activityCalendar,
          addDeleteCalendar, dropoffTripclick, hidePickupDropoff, info, notGoingLayout,
          notgoingChildlayout, notificationList, pickupTripclick, binding_toolbar, view);
    }
    // id still holds the last id tried, which is the one that failed, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
