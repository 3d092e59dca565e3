/*
 * Holds typed references to a notification row: a RelativeLayout root and seven children, made up
 * of a LinearLayout, an inner RelativeLayout, four custom text views and a custom button. The
 * inflate overloads create the tree and pass it to bind. bind resolves every child by ID in a
 * fixed order and builds the object only when all seven are found. Callers can then read each view
 * from a final field instead of searching the tree.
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

import helper.BusAppButton;
import helper.BusAppTextView;

public final class NotificationListEachRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llTodayYesterday;

  @NonNull
  public final BusAppTextView notifData;

  @NonNull
  public final BusAppTextView notifDate;

  @NonNull
  public final BusAppTextView notifDay;

  @NonNull
  public final RelativeLayout relNotif;

  @NonNull
  public final BusAppTextView tvTodayYesterday;

  @NonNull
  public final BusAppButton viewLocation;

  private NotificationListEachRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llTodayYesterday, @NonNull BusAppTextView notifData,
      @NonNull BusAppTextView notifDate, @NonNull BusAppTextView notifDay,
      @NonNull RelativeLayout relNotif, @NonNull BusAppTextView tvTodayYesterday,
      @NonNull BusAppButton viewLocation) {
    this.rootView = rootView;
    this.llTodayYesterday = llTodayYesterday;
    this.notifData = notifData;
    this.notifDate = notifDate;
    this.notifDay = notifDay;
    this.relNotif = relNotif;
    this.tvTodayYesterday = tvTodayYesterday;
    this.viewLocation = viewLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListEachRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationListEachRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. Attaching is done by hand below, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.notification_list_each_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListEachRowBinding bind(@NonNull View rootView) {
    int id;
    // Every required lookup assigns id first, so the break leaves id on the first missing view.
    // With llTodayYesterday and notif_data present but notif_date absent, the throw below reports
    // notif_date, and the later views are never searched.
    missingId: {
      // These IDs mix camelCase and snake_case names, and each must match the layout's android:id
      // exactly or this lookup returns null.
      id = R.id.llTodayYesterday;
      LinearLayout llTodayYesterday = ViewBindings.findChildViewById(rootView, id);
      if (llTodayYesterday == null) {
        break missingId;
      }

      id = R.id.notif_data;
      BusAppTextView notifData = ViewBindings.findChildViewById(rootView, id);
      if (notifData == null) {
        break missingId;
      }

      id = R.id.notif_date;
      BusAppTextView notifDate = ViewBindings.findChildViewById(rootView, id);
      if (notifDate == null) {
        break missingId;
      }

      id = R.id.notif_day;
      BusAppTextView notifDay = ViewBindings.findChildViewById(rootView, id);
      if (notifDay == null) {
        break missingId;
      }

      id = R.id.rel_notif;
      RelativeLayout relNotif = ViewBindings.findChildViewById(rootView, id);
      if (relNotif == null) {
        break missingId;
      }

      id = R.id.tvTodayYesterday;
      BusAppTextView tvTodayYesterday = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayYesterday == null) {
        break missingId;
      }

      id = R.id.view_location;
      BusAppButton viewLocation = ViewBindings.findChildViewById(rootView, id);
      if (viewLocation == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new NotificationListEachRowBinding((RelativeLayout) rootView, llTodayYesterday,
          notifData, notifDate, notifDay, relNotif, tvTodayYesterday, viewLocation);
    }
    // Produces a message such as "Missing required view with ID:
    // com.lanrinia.world.parentapp:id/notif_day".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
