/*
 * Binds a small layout with a ConstraintLayout root and three required children: a Lottie
 * animation view, a LinearLayout and a version TextView. Inflating and binding follow the same
 * path: inflate builds the tree, and bind looks the children up by ID and constructs the object
 * only when all three are found.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrinia.world.parentapp.R;

public final class ActivityERPFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Animation view from the Lottie library; it is bound like any other child.
   */
  @NonNull
  public final LottieAnimationView lavAnim;

  @NonNull
  public final LinearLayout llERP;

  @NonNull
  public final TextView tvVersion;

  private ActivityERPFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavAnim, @NonNull LinearLayout llERP,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.lavAnim = lavAnim;
    this.llERP = llERP;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityERPFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityERPFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflated layout, not the parent, is what bind receives;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_e_r_p_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityERPFirstBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.lavAnim;
      LottieAnimationView lavAnim = ViewBindings.findChildViewById(rootView, id);
      if (lavAnim == null) {
        break missingId;
      }

      id = R.id.llERP;
      LinearLayout llERP = ViewBindings.findChildViewById(rootView, id);
      if (llERP == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityERPFirstBinding((ConstraintLayout) rootView, lavAnim, llERP, tvVersion);
    }
    // If lavAnim and llERP exist but tvVersion does not, id equals R.id.tvVersion here, and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
