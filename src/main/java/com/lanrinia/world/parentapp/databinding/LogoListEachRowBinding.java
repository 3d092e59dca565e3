/*
 * Holds typed references to a row layout's RelativeLayout root and its checkbox, LinearLayout and
 * ImageView. Both inflate overloads build the view tree and pass it to bind, which looks up each
 * child by ID and constructs the object. bind also accepts a tree that was inflated elsewhere. A
 * tree missing any of the three children yields no binding.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

public final class LogoListEachRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxSelection;

  @NonNull
  public final LinearLayout logoRelative;

  @NonNull
  public final ImageView schoolLogo;

  private LogoListEachRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkboxSelection, @NonNull LinearLayout logoRelative,
      @NonNull ImageView schoolLogo) {
    this.rootView = rootView;
    this.checkboxSelection = checkboxSelection;
    this.logoRelative = logoRelative;
    this.schoolLogo = schoolLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoListEachRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoListEachRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root fitting layout params without attaching
    // it. Attaching is done by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.logo_list_each_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoListEachRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view in check
    // order: if the checkbox is found but logo_relative is not, the message names logo_relative.
    missingId: {
      id = R.id.checkbox_selection;
      CheckBox checkboxSelection = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelection == null) {
        break missingId;
      }

      id = R.id.logo_relative;
      LinearLayout logoRelative = ViewBindings.findChildViewById(rootView, id);
      if (logoRelative == null) {
        break missingId;
      }

      id = R.id.school_logo;
      ImageView schoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogo == null) {
        break missingId;
      }

      return new LogoListEachRowBinding((RelativeLayout) rootView, checkboxSelection,
          logoRelative, schoolLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
