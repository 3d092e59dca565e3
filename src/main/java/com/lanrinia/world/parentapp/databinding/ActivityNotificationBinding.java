/*
 * Gives typed access to the views of the activity_notification layout, built either by the inflate
 * overloads or by bind on an existing tree. bind checks required views in a fixed order and throws
 * on the first one that is missing. busNo, busNo1 and status are looked up without any check and
 * may be null. Callers must test those three fields before use, while the other looked-up views of
 * a returned instance are non-null.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class ActivityNotificationBinding implements ViewBinding {
  /**
   * The same object as activityNotification, since bind casts its one argument for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityNotification;

  /**
   * Null whenever no view with id bus_no exists under the root when bind runs; bind does not fail
   * in that case.
   */
  @Nullable
  public final BusAppTextView busNo;

  @Nullable
  public final BusAppTextView busNo1;

  @NonNull
  public final RecyclerView notificationList;

  @NonNull
  public final BusAppTextView onTheBus;

  @NonNull
  public final CircleImageView profileImage;

  /**
   * Like busNo, this is left null instead of failing bind when no status view is found.
   */
  @Nullable
  public final BusAppButton status;

  @NonNull
  public final BusAppTextView stuDiv;

  @NonNull
  public final BusAppTextView stuName;

  @NonNull
  public final RelativeLayout stuRel;

  @NonNull
  public final RelativeLayout stuRele;

  /**
   * This class only finds and stores the view; it attaches no refresh listener.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * A nested binding built by ToolbarChildStatusBinding.bind from the toolbar view, not a view
   * itself.
   */
  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  private ActivityNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityNotification, @Nullable BusAppTextView busNo,
      @Nullable BusAppTextView busNo1, @NonNull RecyclerView notificationList,
      @NonNull BusAppTextView onTheBus, @NonNull CircleImageView profileImage,
      @Nullable BusAppButton status, @NonNull BusAppTextView stuDiv,
      @NonNull BusAppTextView stuName, @NonNull RelativeLayout stuRel,
      @NonNull RelativeLayout stuRele, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull ToolbarChildStatusBinding toolbar) {
    this.rootView = rootView;
    this.activityNotification = activityNotification;
    this.busNo = busNo;
    this.busNo1 = busNo1;
    this.notificationList = notificationList;
    this.onTheBus = onTheBus;
    this.profileImage = profileImage;
    this.status = status;
    this.stuDiv = stuDiv;
    this.stuName = stuName;
    this.stuRel = stuRel;
    this.stuRele = stuRele;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the layout's own top view. The attach step below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout activityNotification = (RelativeLayout) rootView;

      // Optional views: may be absent from the layout
      BusAppTextView busNo = ViewBindings.findChildViewById(rootView, R.id.bus_no);

      // These optional lookups do not update id, so they can never be the name the exception
      // reports. A null simply passes through to the constructor.
      BusAppTextView busNo1 = ViewBindings.findChildViewById(rootView, R.id.bus_no1);

      // Required lookups resume here. Each sets id first so that a failure names the right view.
      id = R.id.notification_list;
      RecyclerView notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      id = R.id.on_the_bus;
      BusAppTextView onTheBus = ViewBindings.findChildViewById(rootView, id);
      if (onTheBus == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      // status is handled like busNo and busNo1: looked up without setting id, and kept even when
      // it is null.
      BusAppButton status = ViewBindings.findChildViewById(rootView, R.id.status);

      id = R.id.stu_div;
      BusAppTextView stuDiv = ViewBindings.findChildViewById(rootView, id);
      if (stuDiv == null) {
        break missingId;
      }

      id = R.id.stu_name;
      BusAppTextView stuName = ViewBindings.findChildViewById(rootView, id);
      if (stuName == null) {
        break missingId;
      }

      id = R.id.stu_rel;
      RelativeLayout stuRel = ViewBindings.findChildViewById(rootView, id);
      if (stuRel == null) {
        break missingId;
      }

      id = R.id.stu_rele;
      RelativeLayout stuRele = ViewBindings.findChildViewById(rootView, id);
      if (stuRele == null) {
        break missingId;
      }

      // A view with this id that is not a SwipeRefreshLayout makes this assignment throw
      // ClassCastException rather than count as missing.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      // The optional fields are passed exactly as the lookups returned them, null included.
      return new ActivityNotificationBinding((RelativeLayout) rootView, activityNotification, busNo,
          busNo1, notificationList, onTheBus, profileImage, status, stuDiv, stuName, stuRel,
          stuRele, swipeRefreshLayout, binding_toolbar);
    }
    // Reached only through a break, so id holds the required id that just failed. For example, a
    // missing stu_div leaves id at R.id.stu_div, and that view is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
