/*
 * Binds the location chooser layout's views to typed fields in the same way: inflate builds
 * R.layout.activity_choose_location and calls bind. bind finds each required child by id, wraps
 * the included toolbar in a ToolbarImagehideBinding, and only then calls the private constructor.
 * A missing child makes bind throw instead of returning a partial binding.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class ActivityChooseLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BusAppButton btnSubmit;

  @NonNull
  public final ConstraintLayout clMap;

  @NonNull
  public final CircleImageView ivGps;

  @NonNull
  public final CircleImageView ivHome;

  @NonNull
  public final CircleImageView ivSchool;

  @NonNull
  public final CircleImageView ivSwap;

  @NonNull
  public final LinearLayout llInfo;

  /**
   * This is a nested binding over the included toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarImagehideBinding toolbar;

  @NonNull
  public final BusAppTextView tvInfoTitle;

  @NonNull
  public final BusAppTextView tvLocInfo;

  private ActivityChooseLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull BusAppButton btnSubmit, @NonNull ConstraintLayout clMap,
      @NonNull CircleImageView ivGps, @NonNull CircleImageView ivHome,
      @NonNull CircleImageView ivSchool, @NonNull CircleImageView ivSwap,
      @NonNull LinearLayout llInfo, @NonNull ToolbarImagehideBinding toolbar,
      @NonNull BusAppTextView tvInfoTitle, @NonNull BusAppTextView tvLocInfo) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clMap = clMap;
    this.ivGps = ivGps;
    this.ivHome = ivHome;
    this.ivSchool = ivSchool;
    this.ivSwap = ivSwap;
    this.llInfo = llInfo;
    this.toolbar = toolbar;
    this.tvInfoTitle = tvInfoTitle;
    this.tvLocInfo = tvLocInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the returned view is its own root. If
    // attachToParent is true and parent is null, the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_choose_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // btnSubmit is checked before the root cast, so a root that is not a ViewGroup, which
      // findChildViewById answers with null, is reported as a missing btnSubmit rather than as a
      // ClassCastException.
      id = R.id.btnSubmit;
      BusAppButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // clMap is not looked up: it is the root itself cast to ConstraintLayout, so it and
      // getRoot() return the same object. A root of any other class fails here with
      // ClassCastException.
      ConstraintLayout clMap = (ConstraintLayout) rootView;

      id = R.id.ivGps;
      CircleImageView ivGps = ViewBindings.findChildViewById(rootView, id);
      if (ivGps == null) {
        break missingId;
      }

      id = R.id.ivHome;
      CircleImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.ivSchool;
      CircleImageView ivSchool = ViewBindings.findChildViewById(rootView, id);
      if (ivSchool == null) {
        break missingId;
      }

      id = R.id.ivSwap;
      CircleImageView ivSwap = ViewBindings.findChildViewById(rootView, id);
      if (ivSwap == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, before tvInfoTitle and tvLocInfo
      // are checked.
      ToolbarImagehideBinding binding_toolbar = ToolbarImagehideBinding.bind(toolbar);

      id = R.id.tvInfoTitle;
      BusAppTextView tvInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTitle == null) {
        break missingId;
      }

      id = R.id.tvLocInfo;
      BusAppTextView tvLocInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLocInfo == null) {
        break missingId;
      }

      return new ActivityChooseLocationBinding((ConstraintLayout) rootView, btnSubmit, clMap, ivGps,
          ivHome, ivSchool, ivSwap, llInfo, binding_toolbar, tvInfoTitle, tvLocInfo);
    }
    // Reached only by break, with id holding the first missing id in lookup order; e.g. ivHome is
    // reported when both ivHome and tvLocInfo are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
