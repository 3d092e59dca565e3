/*
 * Wraps the add-user language picker's views in typed fields: a button container, two language
 * buttons, an inner container, a rounded logo and the toolbar. The root is a LinearLayout. inflate
 * loads the layout and passes its root to bind. bind resolves the six children in order, or throws
 * a NullPointerException naming the first ID not found.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;
import com.makeramen.roundedimageview.RoundedImageView;

import helper.BusAppButton;

public final class ActivityLanguageChooseForAdduserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here the button container is a RelativeLayout, so a layout that changes its type fails at
   * runtime when findChildViewById's result is assigned.
   */
  @NonNull
  public final RelativeLayout buttons;

  @NonNull
  public final BusAppButton languageOne;

  @NonNull
  public final BusAppButton languageTwo;

  /**
   * An inner LinearLayout found below the root, separate from rootView.
   */
  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final RoundedImageView logoLanguage;

  @NonNull
  public final ToolbarMenuBinding toolbar;

  private ActivityLanguageChooseForAdduserBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout buttons, @NonNull BusAppButton languageOne,
      @NonNull BusAppButton languageTwo, @NonNull LinearLayout linear,
      @NonNull RoundedImageView logoLanguage, @NonNull ToolbarMenuBinding toolbar) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.languageOne = languageOne;
    this.languageTwo = languageTwo;
    this.linear = linear;
    this.logoLanguage = logoLanguage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageChooseForAdduserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageChooseForAdduserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so root is the layout root. The manual addView below requires parent to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_language_choose_for_adduser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageChooseForAdduserBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves it on the missing view. If language_two
    // is absent, buttons and language_one have resolved and id equals R.id.language_two.
    missingId: {
      id = R.id.buttons;
      RelativeLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.language_one;
      BusAppButton languageOne = ViewBindings.findChildViewById(rootView, id);
      if (languageOne == null) {
        break missingId;
      }

      id = R.id.language_two;
      BusAppButton languageTwo = ViewBindings.findChildViewById(rootView, id);
      if (languageTwo == null) {
        break missingId;
      }

      id = R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.logo_language;
      RoundedImageView logoLanguage = ViewBindings.findChildViewById(rootView, id);
      if (logoLanguage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Builds the toolbar's nested binding, which may throw for a view missing inside the toolbar
      // layout.
      ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);

      // Unchecked cast of the root; a root other than a LinearLayout throws ClassCastException
      // here.
      return new ActivityLanguageChooseForAdduserBinding((LinearLayout) rootView, buttons,
          languageOne, languageTwo, linear, logoLanguage, binding_toolbar);
    }
    // Only reached through a break from the labeled block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
