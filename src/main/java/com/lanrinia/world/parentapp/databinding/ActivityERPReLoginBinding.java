/*
 * Binds a layout that keeps only its RelativeLayout root. bind checks for null and casts, and
 * inflate feeds it a freshly inflated tree.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrinia.world.parentapp.R;

public final class ActivityERPReLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ActivityERPReLoginBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityERPReLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityERPReLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, gives layout parameters only; attachToParent true adds the root
    // afterwards and needs that parent to be non-null.
    View root = inflater.inflate(R.layout.activity_e_r_p_re_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityERPReLoginBinding bind(@NonNull View rootView) {
    // Guards the case the cast cannot catch: casting null succeeds, so without this check getRoot
    // could return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a RelativeLayout throws ClassCastException here.
    return new ActivityERPReLoginBinding((RelativeLayout) rootView);
  }
}
