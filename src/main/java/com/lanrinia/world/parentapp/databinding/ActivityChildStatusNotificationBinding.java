/*
 * Binds the views of the child status notification layout to typed fields, so callers can reach
 * each one without their own findViewById calls. The static inflate methods build the view tree
 * from R.layout.activity_child_status_notification and hand its root to bind. bind looks up every
 * required child by id, wraps the included toolbar in its own binding, and passes everything to
 * the private constructor. bind stops at the first id it cannot find and throws, so a returned
 * binding only exists after every view lookup has succeeded. All fields are final, so the object
 * does not change after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.BusAppButton;
import helper.BusAppTextView;
import helper.ParentAppTextView;

public final class ActivityChildStatusNotificationBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is the same object as activityNotification, because bind casts
   * the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout aboveRel;

  /**
   * This is not a separate child: bind assigns the root view itself here, so anything done to it
   * also affects what getRoot() returns.
   */
  @NonNull
  public final RelativeLayout activityNotification;

  @NonNull
  public final ParentAppTextView assistant;

  @NonNull
  public final BusAppTextView assistantName;

  @NonNull
  public final BusAppTextView assistantNamePickup;

  @NonNull
  public final ParentAppTextView assistantPickup;

  @NonNull
  public final Button btnInformBus;

  @NonNull
  public final Button btnInformTeacher;

  @NonNull
  public final BusAppTextView busDropoff;

  @NonNull
  public final BusAppTextView busNo;

  @NonNull
  public final BusAppTextView busPickup;

  @NonNull
  public final ImageView call;

  @NonNull
  public final ImageView callE;

  @NonNull
  public final ImageView callEPickup;

  @NonNull
  public final ImageView callPickup;

  @NonNull
  public final ImageView callSupervisor;

  @NonNull
  public final RecyclerView childStatusList;

  @NonNull
  public final LinearLayout chumma;

  @NonNull
  public final BusAppTextView driverName;

  @NonNull
  public final BusAppTextView driverNamePickup;

  @NonNull
  public final ParentAppTextView driverText;

  @NonNull
  public final ParentAppTextView driverTextPickup;

  @NonNull
  public final ParentAppTextView dropoffbusheading;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final LinearLayout llAssistantDrop;

  @NonNull
  public final LinearLayout llAssistantPick;

  @NonNull
  public final LinearLayout llDriverDrop;

  @NonNull
  public final LinearLayout llDriverPick;

  @NonNull
  public final LinearLayout llDropOff;

  @NonNull
  public final LinearLayout llInformBus;

  @NonNull
  public final LinearLayout llInformTeacher;

  @NonNull
  public final BusAppTextView onTheBus;

  @NonNull
  public final ParentAppTextView pickupbusheading;

  @NonNull
  public final CircleImageView profileImage;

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
  public final LinearLayout supervisor;

  @NonNull
  public final BusAppTextView supervisorName;

  @NonNull
  public final ParentAppTextView supervisorText;

  /**
   * This holds a nested binding for the included toolbar layout, wrapping the view found under
   * R.id.toolbar, rather than the plain view.
   */
  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  @NonNull
  public final View viewOneDrop;

  @NonNull
  public final View viewOnePick;

  @NonNull
  public final View viewTwoDrop;

  @NonNull
  public final View viewTwoPick;

  /**
   * The constructor is private, so instances come only from bind after every lookup has returned
   * non-null. Many parameters share a type, so an argument swapped in the call at the end of bind
   * would still compile and would silently bind the wrong view.
   */
  private ActivityChildStatusNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout aboveRel, @NonNull RelativeLayout activityNotification,
      @NonNull ParentAppTextView assistant, @NonNull BusAppTextView assistantName,
      @NonNull BusAppTextView assistantNamePickup, @NonNull ParentAppTextView assistantPickup,
      @NonNull Button btnInformBus, @NonNull Button btnInformTeacher,
      @NonNull BusAppTextView busDropoff, @NonNull BusAppTextView busNo,
      @NonNull BusAppTextView busPickup, @NonNull ImageView call, @NonNull ImageView callE,
      @NonNull ImageView callEPickup, @NonNull ImageView callPickup,
      @NonNull ImageView callSupervisor, @NonNull RecyclerView childStatusList,
      @NonNull LinearLayout chumma, @NonNull BusAppTextView driverName,
      @NonNull BusAppTextView driverNamePickup, @NonNull ParentAppTextView driverText,
      @NonNull ParentAppTextView driverTextPickup, @NonNull ParentAppTextView dropoffbusheading,
      @NonNull LinearLayout llActions, @NonNull LinearLayout llAssistantDrop,
      @NonNull LinearLayout llAssistantPick, @NonNull LinearLayout llDriverDrop,
      @NonNull LinearLayout llDriverPick, @NonNull LinearLayout llDropOff,
      @NonNull LinearLayout llInformBus, @NonNull LinearLayout llInformTeacher,
      @NonNull BusAppTextView onTheBus, @NonNull ParentAppTextView pickupbusheading,
      @NonNull CircleImageView profileImage, @NonNull BusAppButton status,
      @NonNull BusAppTextView stuDiv, @NonNull BusAppTextView stuName,
      @NonNull RelativeLayout stuRel, @NonNull RelativeLayout stuRele,
      @NonNull LinearLayout supervisor, @NonNull BusAppTextView supervisorName,
      @NonNull ParentAppTextView supervisorText, @NonNull ToolbarChildStatusBinding toolbar,
      @NonNull View viewOneDrop, @NonNull View viewOnePick, @NonNull View viewTwoDrop,
      @NonNull View viewTwoPick) {
    this.rootView = rootView;
    this.aboveRel = aboveRel;
    this.activityNotification = activityNotification;
    this.assistant = assistant;
    this.assistantName = assistantName;
    this.assistantNamePickup = assistantNamePickup;
    this.assistantPickup = assistantPickup;
    this.btnInformBus = btnInformBus;
    this.btnInformTeacher = btnInformTeacher;
    this.busDropoff = busDropoff;
    this.busNo = busNo;
    this.busPickup = busPickup;
    this.call = call;
    this.callE = callE;
    this.callEPickup = callEPickup;
    this.callPickup = callPickup;
    this.callSupervisor = callSupervisor;
    this.childStatusList = childStatusList;
    this.chumma = chumma;
    this.driverName = driverName;
    this.driverNamePickup = driverNamePickup;
    this.driverText = driverText;
    this.driverTextPickup = driverTextPickup;
    this.dropoffbusheading = dropoffbusheading;
    this.llActions = llActions;
    this.llAssistantDrop = llAssistantDrop;
    this.llAssistantPick = llAssistantPick;
    this.llDriverDrop = llDriverDrop;
    this.llDriverPick = llDriverPick;
    this.llDropOff = llDropOff;
    this.llInformBus = llInformBus;
    this.llInformTeacher = llInformTeacher;
    this.onTheBus = onTheBus;
    this.pickupbusheading = pickupbusheading;
    this.profileImage = profileImage;
    this.status = status;
    this.stuDiv = stuDiv;
    this.stuName = stuName;
    this.stuRel = stuRel;
    this.stuRele = stuRele;
    this.supervisor = supervisor;
    this.supervisorName = supervisorName;
    this.supervisorText = supervisorText;
    this.toolbar = toolbar;
    this.viewOneDrop = viewOneDrop;
    this.viewOnePick = viewOnePick;
    this.viewTwoDrop = viewTwoDrop;
    this.viewTwoPick = viewTwoPick;
  }

  /**
   * The narrower RelativeLayout return type lets callers use RelativeLayout methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This is a shortcut with no parent, so the inflated root is not attached anywhere and the
   * inflater has no container to create layout params from.
   */
  @NonNull
  public static ActivityChildStatusNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the attach step calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityChildStatusNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it. attachToRoot is
    // false so that inflate returns the layout's own root rather than the parent, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_child_status_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, bind throws; in the attach case the root has already been
    // added to parent by then.
    return bind(root);
  }

  /**
   * Builds a binding for an already inflated view tree. rootView must be a RelativeLayout, since
   * it is cast twice, and must contain a descendant for each required id. Otherwise the method
   * throws a ClassCastException, or a NullPointerException naming the first missing id.
   */
  @NonNull
  public static ActivityChildStatusNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Leaving this block by break means a lookup failed and id holds the resource id that was
    // missing; reaching the return inside means all lookups succeeded. Lookups run in field order,
    // so when several views are missing only the first is reported, e.g. aboveRel ahead of
    // assistant.
    missingId: {
      id = R.id.aboveRel;
      // findChildViewById searches only below the root, which is why the root itself is taken by a
      // cast further down instead of being looked up.
      LinearLayout aboveRel = ViewBindings.findChildViewById(rootView, id);
      if (aboveRel == null) {
        break missingId;
      }

      // This field is simply the root view. The cast throws ClassCastException if the layout root
      // is not a RelativeLayout.
      RelativeLayout activityNotification = (RelativeLayout) rootView;

      id = R.id.assistant;
      // The generic lookup is converted to the declared type at this assignment, so a view of
      // another class registered under this id fails here with ClassCastException rather than with
      // the missing-id message.
      ParentAppTextView assistant = ViewBindings.findChildViewById(rootView, id);
      if (assistant == null) {
        break missingId;
      }

      id = R.id.assistant_name;
      BusAppTextView assistantName = ViewBindings.findChildViewById(rootView, id);
      if (assistantName == null) {
        break missingId;
      }

      id = R.id.assistant_name_pickup;
      BusAppTextView assistantNamePickup = ViewBindings.findChildViewById(rootView, id);
      if (assistantNamePickup == null) {
        break missingId;
      }

      id = R.id.assistant_pickup;
      ParentAppTextView assistantPickup = ViewBindings.findChildViewById(rootView, id);
      if (assistantPickup == null) {
        break missingId;
      }

      id = R.id.btnInformBus;
      Button btnInformBus = ViewBindings.findChildViewById(rootView, id);
      if (btnInformBus == null) {
        break missingId;
      }

      id = R.id.btnInformTeacher;
      Button btnInformTeacher = ViewBindings.findChildViewById(rootView, id);
      if (btnInformTeacher == null) {
        break missingId;
      }

      id = R.id.bus_dropoff;
      BusAppTextView busDropoff = ViewBindings.findChildViewById(rootView, id);
      if (busDropoff == null) {
        break missingId;
      }

      id = R.id.bus_no;
      BusAppTextView busNo = ViewBindings.findChildViewById(rootView, id);
      if (busNo == null) {
        break missingId;
      }

      id = R.id.bus_pickup;
      BusAppTextView busPickup = ViewBindings.findChildViewById(rootView, id);
      if (busPickup == null) {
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

      id = R.id.call_e_pickup;
      ImageView callEPickup = ViewBindings.findChildViewById(rootView, id);
      if (callEPickup == null) {
        break missingId;
      }

      id = R.id.call_pickup;
      ImageView callPickup = ViewBindings.findChildViewById(rootView, id);
      if (callPickup == null) {
        break missingId;
      }

      id = R.id.call_supervisor;
      ImageView callSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (callSupervisor == null) {
        break missingId;
      }

      // The RecyclerView is found like any other view; no adapter or layout manager is set on it
      // here.
      id = R.id.child_status_list;
      RecyclerView childStatusList = ViewBindings.findChildViewById(rootView, id);
      if (childStatusList == null) {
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

      id = R.id.driver_name_pickup;
      BusAppTextView driverNamePickup = ViewBindings.findChildViewById(rootView, id);
      if (driverNamePickup == null) {
        break missingId;
      }

      id = R.id.driver_text;
      ParentAppTextView driverText = ViewBindings.findChildViewById(rootView, id);
      if (driverText == null) {
        break missingId;
      }

      id = R.id.driver_text_pickup;
      ParentAppTextView driverTextPickup = ViewBindings.findChildViewById(rootView, id);
      if (driverTextPickup == null) {
        break missingId;
      }

      id = R.id.dropoffbusheading;
      ParentAppTextView dropoffbusheading = ViewBindings.findChildViewById(rootView, id);
      if (dropoffbusheading == null) {
        break missingId;
      }

      id = R.id.llActions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.llAssistantDrop;
      LinearLayout llAssistantDrop = ViewBindings.findChildViewById(rootView, id);
      if (llAssistantDrop == null) {
        break missingId;
      }

      id = R.id.llAssistantPick;
      LinearLayout llAssistantPick = ViewBindings.findChildViewById(rootView, id);
      if (llAssistantPick == null) {
        break missingId;
      }

      id = R.id.llDriverDrop;
      LinearLayout llDriverDrop = ViewBindings.findChildViewById(rootView, id);
      if (llDriverDrop == null) {
        break missingId;
      }

      id = R.id.llDriverPick;
      LinearLayout llDriverPick = ViewBindings.findChildViewById(rootView, id);
      if (llDriverPick == null) {
        break missingId;
      }

      id = R.id.llDropOff;
      LinearLayout llDropOff = ViewBindings.findChildViewById(rootView, id);
      if (llDropOff == null) {
        break missingId;
      }

      id = R.id.llInformBus;
      LinearLayout llInformBus = ViewBindings.findChildViewById(rootView, id);
      if (llInformBus == null) {
        break missingId;
      }

      id = R.id.llInformTeacher;
      LinearLayout llInformTeacher = ViewBindings.findChildViewById(rootView, id);
      if (llInformTeacher == null) {
        break missingId;
      }

      id = R.id.on_the_bus;
      BusAppTextView onTheBus = ViewBindings.findChildViewById(rootView, id);
      if (onTheBus == null) {
        break missingId;
      }

      id = R.id.pickupbusheading;
      ParentAppTextView pickupbusheading = ViewBindings.findChildViewById(rootView, id);
      if (pickupbusheading == null) {
        break missingId;
      }

      id = R.id.profile_image;
      // CircleImageView comes from the de.hdodenhof circleimageview library and is matched by id
      // only, in the same way as the platform views.
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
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

      id = R.id.supervisor;
      LinearLayout supervisor = ViewBindings.findChildViewById(rootView, id);
      if (supervisor == null) {
        break missingId;
      }

      id = R.id.supervisor_name;
      BusAppTextView supervisorName = ViewBindings.findChildViewById(rootView, id);
      if (supervisorName == null) {
        break missingId;
      }

      id = R.id.supervisor_text;
      ParentAppTextView supervisorText = ViewBindings.findChildViewById(rootView, id);
      if (supervisorText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is an included layout, so it is first fetched as a plain View and then wrapped
      // by its own binding class.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates directly, not through the missing-id
      // report below, and it happens before the four remaining views are checked.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      id = R.id.viewOneDrop;
      View viewOneDrop = ViewBindings.findChildViewById(rootView, id);
      if (viewOneDrop == null) {
        break missingId;
      }

      id = R.id.viewOnePick;
      View viewOnePick = ViewBindings.findChildViewById(rootView, id);
      if (viewOnePick == null) {
        break missingId;
      }

      id = R.id.viewTwoDrop;
      View viewTwoDrop = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoDrop == null) {
        break missingId;
      }

      id = R.id.viewTwoPick;
      View viewTwoPick = ViewBindings.findChildViewById(rootView, id);
      if (viewTwoPick == null) {
        break missingId;
      }

      // This is reached only when every lookup above returned non-null. rootView is cast again for
      // the root field, giving the same object as activityNotification.
      return new ActivityChildStatusNotificationBinding((RelativeLayout) rootView, aboveRel,
          activityNotification, assistant, assistantName, assistantNamePickup, assistantPickup,
          btnInformBus, btnInformTeacher, busDropoff, busNo, busPickup, call, callE, callEPickup,
          callPickup, callSupervisor, childStatusList, chumma, driverName, driverNamePickup,
          driverText, driverTextPickup, dropoffbusheading, llActions, llAssistantDrop,
          llAssistantPick, llDriverDrop, llDriverPick, llDropOff, llInformBus, llInformTeacher,
          onTheBus, pickupbusheading, profileImage, status, stuDiv, stuName, stuRel, stuRele,
          supervisor, supervisorName, supervisorText, binding_toolbar, viewOneDrop, viewOnePick,
          viewTwoDrop, viewTwoPick);
    }
    // Only reached via break, with id still holding the failed lookup's id. getResourceName turns
    // it into a readable name in package:type/entry form, e.g. one ending in id/bus_no.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
