/*
 * Holds typed references to a supervisor row: a RelativeLayout root with eight required children,
 * namely five custom text views, an ImageView and two inner RelativeLayouts. The inflate overloads
 * create the tree and delegate to bind. bind checks each child by ID in a fixed order and throws
 * on the first one missing, so a returned binding has no null fields.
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

import helper.BusAppTextView;

public final class SupervisorListEachRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The student row's bus number fields are optional, but this one is required, though both use
   * R.id.bus_no. Each layout decides on its own whether that ID exists.
   */
  @NonNull
  public final BusAppTextView busNo;

  @NonNull
  public final BusAppTextView distText;

  @NonNull
  public final ImageView map;

  @NonNull
  public final BusAppTextView outOf;

  @NonNull
  public final RelativeLayout outRel;

  @NonNull
  public final BusAppTextView pickDrop;

  @NonNull
  public final RelativeLayout pickFomHome;

  @NonNull
  public final BusAppTextView tripDesc;

  private SupervisorListEachRowBinding(@NonNull RelativeLayout rootView,
      @NonNull BusAppTextView busNo, @NonNull BusAppTextView distText, @NonNull ImageView map,
      @NonNull BusAppTextView outOf, @NonNull RelativeLayout outRel,
      @NonNull BusAppTextView pickDrop, @NonNull RelativeLayout pickFomHome,
      @NonNull BusAppTextView tripDesc) {
    this.rootView = rootView;
    this.busNo = busNo;
    this.distText = distText;
    this.map = map;
    this.outOf = outOf;
    this.outRel = outRel;
    this.pickDrop = pickDrop;
    this.pickFomHome = pickFomHome;
    this.tripDesc = tripDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupervisorListEachRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupervisorListEachRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs the root's layout params without attaching it. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.supervisor_list_each_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupervisorListEachRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break reports the first absent view. If bus_no,
    // dist_text and map are found but out_of is not, the message names out_of and the last four
    // lookups are skipped.
    missingId: {
      id = R.id.bus_no;
      BusAppTextView busNo = ViewBindings.findChildViewById(rootView, id);
      if (busNo == null) {
        break missingId;
      }

      id = R.id.dist_text;
      BusAppTextView distText = ViewBindings.findChildViewById(rootView, id);
      if (distText == null) {
        break missingId;
      }

      id = R.id.map;
      ImageView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.out_of;
      BusAppTextView outOf = ViewBindings.findChildViewById(rootView, id);
      if (outOf == null) {
        break missingId;
      }

      id = R.id.out_rel;
      RelativeLayout outRel = ViewBindings.findChildViewById(rootView, id);
      if (outRel == null) {
        break missingId;
      }

      id = R.id.pick_drop;
      BusAppTextView pickDrop = ViewBindings.findChildViewById(rootView, id);
      if (pickDrop == null) {
        break missingId;
      }

      id = R.id.pick_fom_home;
      RelativeLayout pickFomHome = ViewBindings.findChildViewById(rootView, id);
      if (pickFomHome == null) {
        break missingId;
      }

      id = R.id.trip_desc;
      BusAppTextView tripDesc = ViewBindings.findChildViewById(rootView, id);
      if (tripDesc == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new SupervisorListEachRowBinding((RelativeLayout) rootView, busNo, distText, map,
          outOf, outRel, pickDrop, pickFomHome, tripDesc);
    }
    // Produces a message such as "Missing required view with ID:
    // com.lanrinia.world.parentapp:id/trip_desc".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
