/*
 * Collects typed references to the views of the map screen layout. These are text views, image
 * views, layout containers, buttons, two CircleImageView instances from the circleimageview
 * library and a nested ToolbarChildStatusBinding. Both inflate overloads inflate
 * R.layout.activity_map_view and pass the root to bind. bind looks up twenty-five required
 * descendants in a fixed order, then builds the instance through the private constructor with the
 * root supplied twice, once as the private rootView and once as activitySupervisor. Any absent
 * view stops the lookups and makes bind throw with that view's resource name, so no partly filled
 * binding is returned.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class ActivityMapViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as activitySupervisor, because bind passes the root
   * for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activitySupervisor;

  @NonNull
  public final BusAppTextView assistant;

  @NonNull
  public final BusAppTextView assistantName;

  @NonNull
  public final Button busInfo;

  @NonNull
  public final BusAppTextView busNo;

  @NonNull
  public final ImageView call;

  @NonNull
  public final ImageView callE;

  @NonNull
  public final LinearLayout chumma;

  @NonNull
  public final BusAppTextView driverName;

  @NonNull
  public final BusAppTextView driverText;

  /**
   * A CircleImageView from the circleimageview library; bind needs the view under this ID to be of
   * exactly this class or a subclass, or the assignment fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView ivRefresh;

  @NonNull
  public final LinearLayout llReCenter;

  @NonNull
  public final BusAppTextView onTheBus;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final LinearLayout relfirst;

  @NonNull
  public final LinearLayout relsecond;

  @NonNull
  public final LinearLayout rgViews;

  @NonNull
  public final BusAppButton status;

  @NonNull
  public final BusAppTextView stuDiv;

  @NonNull
  public final BusAppTextView stuName;

  @NonNull
  public final RelativeLayout stuRel;

  @NonNull
  public final RelativeLayout stuRele;

  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  @NonNull
  public final BusAppTextView tvNoPointsMsg;

  @NonNull
  public final BusAppTextView tvOffline;

  @NonNull
  public final BusAppTextView tvPushNotificationInfo;

  private ActivityMapViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activitySupervisor, @NonNull BusAppTextView assistant,
      @NonNull BusAppTextView assistantName, @NonNull Button busInfo, @NonNull BusAppTextView busNo,
      @NonNull ImageView call, @NonNull ImageView callE, @NonNull LinearLayout chumma,
      @NonNull BusAppTextView driverName, @NonNull BusAppTextView driverText,
      @NonNull CircleImageView ivRefresh, @NonNull LinearLayout llReCenter,
      @NonNull BusAppTextView onTheBus, @NonNull CircleImageView profileImage,
      @NonNull LinearLayout relfirst, @NonNull LinearLayout relsecond, @NonNull LinearLayout rgViews,
      @NonNull BusAppButton status, @NonNull BusAppTextView stuDiv, @NonNull BusAppTextView stuName,
      @NonNull RelativeLayout stuRel, @NonNull RelativeLayout stuRele,
      @NonNull ToolbarChildStatusBinding toolbar, @NonNull BusAppTextView tvNoPointsMsg,
      @NonNull BusAppTextView tvOffline, @NonNull BusAppTextView tvPushNotificationInfo) {
    this.rootView = rootView;
    this.activitySupervisor = activitySupervisor;
    this.assistant = assistant;
    this.assistantName = assistantName;
    this.busInfo = busInfo;
    this.busNo = busNo;
    this.call = call;
    this.callE = callE;
    this.chumma = chumma;
    this.driverName = driverName;
    this.driverText = driverText;
    this.ivRefresh = ivRefresh;
    this.llReCenter = llReCenter;
    this.onTheBus = onTheBus;
    this.profileImage = profileImage;
    this.relfirst = relfirst;
    this.relsecond = relsecond;
    this.rgViews = rgViews;
    this.status = status;
    this.stuDiv = stuDiv;
    this.stuName = stuName;
    this.stuRel = stuRel;
    this.stuRele = stuRele;
    this.toolbar = toolbar;
    this.tvNoPointsMsg = tvNoPointsMsg;
    this.tvOffline = tvOffline;
    this.tvPushNotificationInfo = tvPushNotificationInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching give a detached tree, which the caller must add somewhere or
    // set as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; a non-null parent only lends layout params to the
    // root, and the explicit addView below attaches it when requested.
    View root = inflater.inflate(R.layout.activity_map_view, parent, false);
    // A true attachToParent with a null parent makes the addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step stores its ID in id before the search, so after a break, id names the first view
    // that could not be found. For example, if driver_name and status were both absent, the
    // lookups would stop at driver_name, and only that name would reach the message.
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any missing-view check.
      RelativeLayout activitySupervisor = (RelativeLayout) rootView;

      id = R.id.assistant;
      // findChildViewById searches only below rootView and casts without checking; a view of
      // another class under this ID fails here with ClassCastException, not with the missing-view
      // message.
      BusAppTextView assistant = ViewBindings.findChildViewById(rootView, id);
      if (assistant == null) {
        break missingId;
      }

      id = R.id.assistant_name;
      BusAppTextView assistantName = ViewBindings.findChildViewById(rootView, id);
      if (assistantName == null) {
        break missingId;
      }

      id = R.id.bus_info;
      Button busInfo = ViewBindings.findChildViewById(rootView, id);
      if (busInfo == null) {
        break missingId;
      }

      id = R.id.bus_no;
      BusAppTextView busNo = ViewBindings.findChildViewById(rootView, id);
      if (busNo == null) {
        break missingId;
      }

      id = R.id.call;
      ImageView call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.call_e;
      ImageView callE = ViewBindings.findChildViewById(rootView, id);
      if (callE == null) {
        break missingId;
      }

      id = R.id.chumma;
      LinearLayout chumma = ViewBindings.findChildViewById(rootView, id);
      if (chumma == null) {
        break missingId;
      }

      id = R.id.driver_name;
      BusAppTextView driverName = ViewBindings.findChildViewById(rootView, id);
      if (driverName == null) {
        break missingId;
      }

      id = R.id.driver_text;
      BusAppTextView driverText = ViewBindings.findChildViewById(rootView, id);
      if (driverText == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      CircleImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.llReCenter;
      LinearLayout llReCenter = ViewBindings.findChildViewById(rootView, id);
      if (llReCenter == null) {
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

      id = R.id.relfirst;
      LinearLayout relfirst = ViewBindings.findChildViewById(rootView, id);
      if (relfirst == null) {
        break missingId;
      }

      id = R.id.relsecond;
      LinearLayout relsecond = ViewBindings.findChildViewById(rootView, id);
      if (relsecond == null) {
        break missingId;
      }

      id = R.id.rg_views;
      LinearLayout rgViews = ViewBindings.findChildViewById(rootView, id);
      if (rgViews == null) {
        break missingId;
      }

      id = R.id.status;
      BusAppButton status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      // Looked up as a plain View because the typed access to the toolbar lives in a separate
      // binding class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar in the middle of the sequence means a failure inside
      // ToolbarChildStatusBinding.bind happens before the three remaining text views are checked.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      id = R.id.tvNoPointsMsg;
      BusAppTextView tvNoPointsMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvNoPointsMsg == null) {
        break missingId;
      }

      id = R.id.tvOffline;
      BusAppTextView tvOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }

      id = R.id.tvPushNotificationInfo;
      BusAppTextView tvPushNotificationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPushNotificationInfo == null) {
        break missingId;
      }

      // The root is cast once more for the private field, so getRoot() and activitySupervisor
      // return the same object.
      return new ActivityMapViewBinding((RelativeLayout) rootView, activitySupervisor, assistant,
          assistantName, busInfo, busNo, call, callE, chumma, driverName, driverText, ivRefresh,
          llReCenter, onTheBus, profileImage, relfirst, relsecond, rgViews, status, stuDiv, stuName,
          stuRel, stuRele, binding_toolbar, tvNoPointsMsg, tvOffline, tvPushNotificationInfo);
    }
    // Reached only through a break; getResourceName converts the int left in id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the rule that every public field of a returned
    // binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
