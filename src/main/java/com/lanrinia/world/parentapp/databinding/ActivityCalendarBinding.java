/*
 * Binds the activity_calendar layout to typed fields: a calendar, a notification list, the toolbar
 * binding, and the root under two names. The inflate overloads create the view tree and hand it to
 * bind. bind resolves each view in turn and throws on the first id it cannot find, so a returned
 * instance always has every field set.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

public final class ActivityCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as the private root: bind fills it from the root view rather than from a lookup,
   * so it can never be the missing view.
   */
  @NonNull
  public final RelativeLayout activityCalendar;

  @NonNull
  public final CalendarView calendarView1;

  @NonNull
  public final RecyclerView notificationList;

  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  private ActivityCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityCalendar, @NonNull CalendarView calendarView1,
      @NonNull RecyclerView notificationList, @NonNull ToolbarChildStatusBinding toolbar) {
    this.rootView = rootView;
    this.activityCalendar = activityCalendar;
    this.calendarView1 = calendarView1;
    this.notificationList = notificationList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Set before any lookup and without an id, so a root that is not a RelativeLayout fails here
      // with ClassCastException instead of the missing-view error.
      RelativeLayout activityCalendar = (RelativeLayout) rootView;

      id = R.id.calendarView1;
      CalendarView calendarView1 = ViewBindings.findChildViewById(rootView, id);
      if (calendarView1 == null) {
        break missingId;
      }

      id = R.id.notification_list;
      RecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding so the nested layout's views are reached
      // through this object.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      // Only reached when the calendar, the list and the toolbar were all found; otherwise the
      // block was left earlier with id set to the first failed lookup.
      return new ActivityCalendarBinding((RelativeLayout) rootView, activityCalendar, calendarView1,
          notificationList, binding_toolbar);
    }
    // For example, if only notification_list is absent, id holds that id and the message ends with
    // com.lanrinia.world.parentapp:id/notification_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
