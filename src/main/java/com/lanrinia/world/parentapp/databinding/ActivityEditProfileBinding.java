/*
 * Binds the profile-editing layout, whose root is a ScrollView. It exposes ten required children
 * as final fields: four edit fields, two buttons, a text view, a LinearLayout, a RelativeLayout
 * and a nested toolbar binding. Both inflate overloads feed bind, which looks up each child by ID
 * in a fixed order. It builds the object only when every lookup succeeds and otherwise throws a
 * NullPointerException naming the first absent ID.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppEditText;
import helper.BusAppTextView;

public final class ActivityEditProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BusAppEditText address;

  @NonNull
  public final BusAppButton editCancel;

  @NonNull
  public final BusAppButton editSubmit;

  @NonNull
  public final BusAppEditText fatherTel;

  @NonNull
  public final BusAppEditText homeTel;

  @NonNull
  public final LinearLayout mapEdit;

  @NonNull
  public final BusAppEditText motherTel;

  @NonNull
  public final BusAppTextView sample;

  /**
   * Holds the ToolbarChildStatusBinding built from the toolbar view, not the view.
   */
  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  @NonNull
  public final RelativeLayout validationRelative;

  private ActivityEditProfileBinding(@NonNull ScrollView rootView,
      @NonNull BusAppEditText address, @NonNull BusAppButton editCancel,
      @NonNull BusAppButton editSubmit, @NonNull BusAppEditText fatherTel,
      @NonNull BusAppEditText homeTel, @NonNull LinearLayout mapEdit,
      @NonNull BusAppEditText motherTel, @NonNull BusAppTextView sample,
      @NonNull ToolbarChildStatusBinding toolbar, @NonNull RelativeLayout validationRelative) {
    this.rootView = rootView;
    this.address = address;
    this.editCancel = editCancel;
    this.editSubmit = editSubmit;
    this.fatherTel = fatherTel;
    this.homeTel = homeTel;
    this.mapEdit = mapEdit;
    this.motherTel = motherTel;
    this.sample = sample;
    this.toolbar = toolbar;
    this.validationRelative = validationRelative;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller places the returned ScrollView
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the ScrollView itself is returned; a true attachToParent adds it to the
    // parent below and fails if that parent is null.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.address;
      BusAppEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.edit_cancel;
      BusAppButton editCancel = ViewBindings.findChildViewById(rootView, id);
      if (editCancel == null) {
        break missingId;
      }

      id = R.id.edit_submit;
      BusAppButton editSubmit = ViewBindings.findChildViewById(rootView, id);
      if (editSubmit == null) {
        break missingId;
      }

      id = R.id.father_tel;
      BusAppEditText fatherTel = ViewBindings.findChildViewById(rootView, id);
      if (fatherTel == null) {
        break missingId;
      }

      id = R.id.home_tel;
      BusAppEditText homeTel = ViewBindings.findChildViewById(rootView, id);
      if (homeTel == null) {
        break missingId;
      }

      id = R.id.map_edit;
      LinearLayout mapEdit = ViewBindings.findChildViewById(rootView, id);
      if (mapEdit == null) {
        break missingId;
      }

      id = R.id.mother_tel;
      BusAppEditText motherTel = ViewBindings.findChildViewById(rootView, id);
      if (motherTel == null) {
        break missingId;
      }

      id = R.id.sample;
      BusAppTextView sample = ViewBindings.findChildViewById(rootView, id);
      if (sample == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is created in the middle of the lookups, so it runs before
      // validation_relative has been checked.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      id = R.id.validation_relative;
      RelativeLayout validationRelative = ViewBindings.findChildViewById(rootView, id);
      if (validationRelative == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all ten lookups succeed; a root of another type
      // throws ClassCastException here.
      return new ActivityEditProfileBinding((ScrollView) rootView, address, editCancel, editSubmit,
          fatherTel, homeTel, mapEdit, motherTel, sample, binding_toolbar, validationRelative);
    }
    // The ID names the first missing child in lookup order. For example, if everything up to
    // sample is present but the toolbar view is missing, id is R.id.toolbar and the message ends
    // with that ID's resource name. validation_relative is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
