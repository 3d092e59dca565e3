/*
 * Binds the views of the activity_server_display layout into final fields, so callers can use them
 * without id lookups. The inflate overloads create the tree and pass its root to bind. bind
 * requires five child views, checks them in a fixed order and reports the first missing one in a
 * NullPointerException. linear is optional and is left null when absent.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;
import com.makeramen.roundedimageview.RoundedImageView;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class ActivityServerDisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityServerDisplay;

  @NonNull
  public final BusAppButton btnSelect;

  @NonNull
  public final Button info;

  /**
   * The only nullable field in this class. Callers must null-check it, because bind stores null
   * when no linear view is found.
   */
  @Nullable
  public final LinearLayout linear;

  /**
   * Typed as Button, so a view with id lokate is accepted if it is a Button or any subclass of it.
   */
  @NonNull
  public final Button lokate;

  /**
   * Despite the name, this is a RoundedImageView. A view with id select_text of an unrelated class
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final RoundedImageView selectText;

  @NonNull
  public final BusAppTextView versionNo;

  private ActivityServerDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityServerDisplay, @NonNull BusAppButton btnSelect,
      @NonNull Button info, @Nullable LinearLayout linear, @NonNull Button lokate,
      @NonNull RoundedImageView selectText, @NonNull BusAppTextView versionNo) {
    this.rootView = rootView;
    this.activityServerDisplay = activityServerDisplay;
    this.btnSelect = btnSelect;
    this.info = info;
    this.linear = linear;
    this.lokate = lokate;
    this.selectText = selectText;
    this.versionNo = versionNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the layout's top view. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_server_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerDisplayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout activityServerDisplay = (RelativeLayout) rootView;

      id = R.id.btn_select;
      BusAppButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.info;
      Button info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // Optional view: may be absent from the layout
      LinearLayout linear = ViewBindings.findChildViewById(rootView, R.id.linear);

      // The optional linear lookup left id at R.id.info. id is reassigned here before it could be
      // reported, so linear is never named in the message.
      id = R.id.lokate;
      Button lokate = ViewBindings.findChildViewById(rootView, id);
      if (lokate == null) {
        break missingId;
      }

      id = R.id.select_text;
      RoundedImageView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.version_no;
      BusAppTextView versionNo = ViewBindings.findChildViewById(rootView, id);
      if (versionNo == null) {
        break missingId;
      }

      // linear is passed through even when it is null.
      return new ActivityServerDisplayBinding((RelativeLayout) rootView, activityServerDisplay,
          btnSelect, info, linear, lokate, selectText, versionNo);
    }
    // For example, if only version_no is missing, the first four required lookups pass, id ends at
    // R.id.version_no, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
