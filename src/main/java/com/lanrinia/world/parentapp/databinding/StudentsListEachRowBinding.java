/*
 * Holds typed references to a student row: a RelativeLayout root, two optional custom text views
 * and eight required children. The required children are a circular image view, a rounded image
 * view, a custom button, three custom text views and two inner RelativeLayouts. The inflate
 * overloads build the tree and delegate to bind. bind resolves children by ID in declaration order
 * and constructs the object only when every required child is present. Callers must treat busNo
 * and busNo1 as possibly null.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class StudentsListEachRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is null when the inflated layout has no bus_no view. bind never rejects the row for its
   * absence.
   */
  @Nullable
  public final BusAppTextView busNo;

  /**
   * This is likewise null when bus_no1 is absent.
   */
  @Nullable
  public final BusAppTextView busNo1;

  @NonNull
  public final BusAppTextView onTheBus;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final RoundedImageView schoolImage;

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

  private StudentsListEachRowBinding(@NonNull RelativeLayout rootView,
      @Nullable BusAppTextView busNo, @Nullable BusAppTextView busNo1,
      @NonNull BusAppTextView onTheBus, @NonNull CircleImageView profileImage,
      @NonNull RoundedImageView schoolImage, @NonNull BusAppButton status,
      @NonNull BusAppTextView stuDiv, @NonNull BusAppTextView stuName,
      @NonNull RelativeLayout stuRel, @NonNull RelativeLayout stuRele) {
    this.rootView = rootView;
    this.busNo = busNo;
    this.busNo1 = busNo1;
    this.onTheBus = onTheBus;
    this.profileImage = profileImage;
    this.schoolImage = schoolImage;
    this.status = status;
    this.stuDiv = stuDiv;
    this.stuName = stuName;
    this.stuRel = stuRel;
    this.stuRele = stuRele;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentsListEachRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentsListEachRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.students_list_each_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentsListEachRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The bus number views are optional and may be absent from the layout
      id = R.id.bus_no;
      // No null check follows, so these two lookups can never trigger the break. id is simply
      // overwritten by the next assignment.
      BusAppTextView busNo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bus_no1;
      BusAppTextView busNo1 = ViewBindings.findChildViewById(rootView, id);

      // From here every lookup is required, and a break leaves id on the first missing one. With
      // on_the_bus and profile_image present but school_image absent, the message names
      // school_image and the remaining five are not searched.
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

      id = R.id.school_image;
      RoundedImageView schoolImage = ViewBindings.findChildViewById(rootView, id);
      if (schoolImage == null) {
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
      // stu_rel and stu_rele are distinct IDs, each bound to its own RelativeLayout field.
      RelativeLayout stuRele = ViewBindings.findChildViewById(rootView, id);
      if (stuRele == null) {
        break missingId;
      }

      // Reached only when all eight required views are found. The cast throws ClassCastException
      // if the root is not a RelativeLayout.
      return new StudentsListEachRowBinding((RelativeLayout) rootView, busNo, busNo1, onTheBus,
          profileImage, schoolImage, status, stuDiv, stuName, stuRel, stuRele);
    }
    // Produces a message such as "Missing required view with ID:
    // com.lanrinia.world.parentapp:id/stu_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
