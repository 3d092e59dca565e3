/*
 * Gives callers typed access to the views of the activity_my_profile layout, so they can use
 * fields instead of repeated id lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind is also the entry point when the tree already exists. bind looks up
 * twenty-two views under the root in a fixed order and hands them to the private constructor.
 * Every lookup is required: the first one that returns null ends the search, and bind throws
 * instead of building a partial object. So each view a returned instance holds is non-null.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppTextView;

/**
 * Instances never change after creation, since every field is final and set once. The constructor
 * is private and only bind calls it, so every instance has passed bind's checks.
 */
public final class ActivityMyProfileBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is the same object as activityMyProfile, because bind casts the
   * one view it receives for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, not a child, so it and getRoot always refer to the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout activityMyProfile;

  @NonNull
  public final BusAppTextView address;

  @NonNull
  public final BusAppTextView addressHeading;

  @NonNull
  public final BusAppTextView arentHeading;

  @NonNull
  public final BusAppButton changeLanguage;

  @NonNull
  public final BusAppButton changePassword;

  /**
   * Nothing here gives childList or schoolLogList an adapter or layout manager; the binding only
   * hands over the RecyclerView as it was found.
   */
  @NonNull
  public final RecyclerView childList;

  @NonNull
  public final BusAppTextView children;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final BusAppButton editHomeLoc;

  @NonNull
  public final RelativeLayout linear;

  @NonNull
  public final LinearLayout linearChange;

  @NonNull
  public final BusAppTextView name;

  @NonNull
  public final BusAppTextView phnFather;

  @NonNull
  public final BusAppTextView phnHome;

  @NonNull
  public final BusAppTextView phnMother;

  @NonNull
  public final RecyclerView schoolLogList;

  @NonNull
  public final BusAppTextView teleHeading;

  @NonNull
  public final BusAppTextView teleHeading1;

  @NonNull
  public final BusAppTextView teleHeading2;

  @NonNull
  public final BusAppTextView teleHeading3;

  @NonNull
  public final BusAppTextView text;

  /**
   * Holds a nested binding, not a view. It is built by ToolbarChildStatusBinding.bind from the
   * toolbar view that bind finds.
   */
  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  /**
   * Arguments are stored exactly as passed, with no further checks, because bind has already
   * rejected any missing required view.
   */
  private ActivityMyProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityMyProfile, @NonNull BusAppTextView address,
      @NonNull BusAppTextView addressHeading, @NonNull BusAppTextView arentHeading,
      @NonNull BusAppButton changeLanguage, @NonNull BusAppButton changePassword,
      @NonNull RecyclerView childList, @NonNull BusAppTextView children, @NonNull ImageView edit,
      @NonNull BusAppButton editHomeLoc, @NonNull RelativeLayout linear,
      @NonNull LinearLayout linearChange, @NonNull BusAppTextView name,
      @NonNull BusAppTextView phnFather, @NonNull BusAppTextView phnHome,
      @NonNull BusAppTextView phnMother, @NonNull RecyclerView schoolLogList,
      @NonNull BusAppTextView teleHeading, @NonNull BusAppTextView teleHeading1,
      @NonNull BusAppTextView teleHeading2, @NonNull BusAppTextView teleHeading3,
      @NonNull BusAppTextView text, @NonNull ToolbarChildStatusBinding toolbar) {
    this.rootView = rootView;
    this.activityMyProfile = activityMyProfile;
    this.address = address;
    this.addressHeading = addressHeading;
    this.arentHeading = arentHeading;
    this.changeLanguage = changeLanguage;
    this.changePassword = changePassword;
    this.childList = childList;
    this.children = children;
    this.edit = edit;
    this.editHomeLoc = editHomeLoc;
    this.linear = linear;
    this.linearChange = linearChange;
    this.name = name;
    this.phnFather = phnFather;
    this.phnHome = phnHome;
    this.phnMother = phnMother;
    this.schoolLogList = schoolLogList;
    this.teleHeading = teleHeading;
    this.teleHeading1 = teleHeading1;
    this.teleHeading2 = teleHeading2;
    this.teleHeading3 = teleHeading3;
    this.text = text;
    this.toolbar = toolbar;
  }

  /**
   * Satisfies ViewBinding by handing back the top of the inflated or bound tree; this is the view
   * to give to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the inflater has no container to build the
    // root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the layout's own top view rather than the parent.
    // Passing parent still lets the inflater build layout params for root from that container.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    // Attaching happens by hand after inflating. parent must be non-null whenever attachToParent
    // is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works on the newly inflated root whether or not it was just attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Throws ClassCastException if the view passed in is not a RelativeLayout. The same object
      // is also stored as rootView.
      RelativeLayout activityMyProfile = (RelativeLayout) rootView;

      // Each step stores its id before searching, so a failed lookup leaves id naming the view
      // that was missing. For example, if address through change_password are found but child_list
      // is not, id stays at R.id.child_list and the exception names child_list.
      id = R.id.address;
      // findChildViewById returns the type the variable asks for. A view that has this id but is
      // not a BusAppTextView therefore fails here with ClassCastException instead of counting as
      // missing.
      BusAppTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_heading;
      BusAppTextView addressHeading = ViewBindings.findChildViewById(rootView, id);
      if (addressHeading == null) {
        break missingId;
      }

      id = R.id.arent_heading;
      BusAppTextView arentHeading = ViewBindings.findChildViewById(rootView, id);
      if (arentHeading == null) {
        break missingId;
      }

      id = R.id.change_language;
      BusAppButton changeLanguage = ViewBindings.findChildViewById(rootView, id);
      if (changeLanguage == null) {
        break missingId;
      }

      id = R.id.change_password;
      BusAppButton changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.child_list;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      id = R.id.children;
      BusAppTextView children = ViewBindings.findChildViewById(rootView, id);
      if (children == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_home_loc;
      BusAppButton editHomeLoc = ViewBindings.findChildViewById(rootView, id);
      if (editHomeLoc == null) {
        break missingId;
      }

      id = R.id.linear;
      RelativeLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.linear_change;
      LinearLayout linearChange = ViewBindings.findChildViewById(rootView, id);
      if (linearChange == null) {
        break missingId;
      }

      id = R.id.name;
      BusAppTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phn_father;
      BusAppTextView phnFather = ViewBindings.findChildViewById(rootView, id);
      if (phnFather == null) {
        break missingId;
      }

      id = R.id.phn_home;
      BusAppTextView phnHome = ViewBindings.findChildViewById(rootView, id);
      if (phnHome == null) {
        break missingId;
      }

      id = R.id.phn_mother;
      BusAppTextView phnMother = ViewBindings.findChildViewById(rootView, id);
      if (phnMother == null) {
        break missingId;
      }

      id = R.id.school_log_list;
      RecyclerView schoolLogList = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogList == null) {
        break missingId;
      }

      id = R.id.tele_heading;
      BusAppTextView teleHeading = ViewBindings.findChildViewById(rootView, id);
      if (teleHeading == null) {
        break missingId;
      }

      id = R.id.tele_heading1;
      BusAppTextView teleHeading1 = ViewBindings.findChildViewById(rootView, id);
      if (teleHeading1 == null) {
        break missingId;
      }

      id = R.id.tele_heading2;
      BusAppTextView teleHeading2 = ViewBindings.findChildViewById(rootView, id);
      if (teleHeading2 == null) {
        break missingId;
      }

      id = R.id.tele_heading3;
      BusAppTextView teleHeading3 = ViewBindings.findChildViewById(rootView, id);
      if (teleHeading3 == null) {
        break missingId;
      }

      id = R.id.text;
      BusAppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View, because the class stores only the binding built
      // from it, not the view.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after all twenty-one other lookups have passed, so nothing
      // ToolbarChildStatusBinding.bind does can hide a missing view earlier in the list.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      // The root goes in twice, once as rootView and once as activityMyProfile.
      return new ActivityMyProfileBinding((RelativeLayout) rootView, activityMyProfile, address,
          addressHeading, arentHeading, changeLanguage, changePassword, childList, children, edit,
          editHomeLoc, linear, linearChange, name, phnFather, phnHome, phnMother, schoolLogList,
          teleHeading, teleHeading1, teleHeading2, teleHeading3, text, binding_toolbar);
    }
    // id always holds one of the R.id values set above, so the lookup resolves to a full name such
    // as com.lanrinia.world.parentapp:id/address.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. A caller gets either a binding with every required view or this
    // exception, which reports only the first missing id even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
