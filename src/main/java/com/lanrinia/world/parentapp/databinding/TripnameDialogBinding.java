/*
 * Binds the tripname_dialog layout, whose root must be a FrameLayout, to typed fields. These are
 * three BusAppButton views, an exit ImageView, the rel_first LinearLayout and a supervisor_text
 * BusAppTextView. The two inflate overloads build the view tree and delegate to bind, which
 * resolves all six IDs before constructing anything. A caller therefore gets either a binding with
 * every field non-null or a NullPointerException naming the first missing ID. bind can also wrap a
 * tree inflated by other code, as long as the same IDs are present under its root.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class TripnameDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. The constructor receives it already cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BusAppButton bothTrips;

  @NonNull
  public final ImageView exitTripdialog;

  @NonNull
  public final BusAppButton homeToSchoolPickup;

  @NonNull
  public final LinearLayout relFirst;

  @NonNull
  public final BusAppButton schoolToHomeDropooff;

  @NonNull
  public final BusAppTextView supervisorText;

  private TripnameDialogBinding(@NonNull FrameLayout rootView, @NonNull BusAppButton bothTrips,
      @NonNull ImageView exitTripdialog, @NonNull BusAppButton homeToSchoolPickup,
      @NonNull LinearLayout relFirst, @NonNull BusAppButton schoolToHomeDropooff,
      @NonNull BusAppTextView supervisorText) {
    this.rootView = rootView;
    this.bothTrips = bothTrips;
    this.exitTripdialog = exitTripdialog;
    this.homeToSchoolPickup = homeToSchoolPickup;
    this.relFirst = relFirst;
    this.schoolToHomeDropooff = schoolToHomeDropooff;
    this.supervisorText = supervisorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripnameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripnameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that addView below is the only attach step. attachToParent
    // true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.tripname_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripnameDialogBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order, and the first that returns null ends the block. id then
    // still holds that view's ID, so the exception reads e.g. "Missing required view with ID:
    // com.lanrinia.world.parentapp:id/rel_first".
    missingId: {
      id = R.id.both_trips;
      BusAppButton bothTrips = ViewBindings.findChildViewById(rootView, id);
      if (bothTrips == null) {
        break missingId;
      }

      id = R.id.exit_tripdialog;
      ImageView exitTripdialog = ViewBindings.findChildViewById(rootView, id);
      if (exitTripdialog == null) {
        break missingId;
      }

      id = R.id.home_to_school_pickup;
      BusAppButton homeToSchoolPickup = ViewBindings.findChildViewById(rootView, id);
      if (homeToSchoolPickup == null) {
        break missingId;
      }

      id = R.id.rel_first;
      LinearLayout relFirst = ViewBindings.findChildViewById(rootView, id);
      if (relFirst == null) {
        break missingId;
      }

      id = R.id.school_to_home_dropooff;
      BusAppButton schoolToHomeDropooff = ViewBindings.findChildViewById(rootView, id);
      if (schoolToHomeDropooff == null) {
        break missingId;
      }

      id = R.id.supervisor_text;
      BusAppTextView supervisorText = ViewBindings.findChildViewById(rootView, id);
      if (supervisorText == null) {
        break missingId;
      }

      // The root cast happens only after all six lookups succeed. A missing child is therefore
      // reported before a root that is not a FrameLayout causes a ClassCastException.
      return new TripnameDialogBinding((FrameLayout) rootView, bothTrips, exitTripdialog,
          homeToSchoolPickup, relFirst, schoolToHomeDropooff, supervisorText);
    }
    // getResourceName turns the integer ID back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
