/*
 * Wraps the language selection screen's views in typed fields: a button container, two language
 * buttons, a separator, an inner container, a rounded logo and the toolbar. bind resolves seven
 * children in order and exposes the LinearLayout root as llLanguageMain, then builds the holder.
 * Any missing child raises a NullPointerException naming the first absent ID.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;
import com.makeramen.roundedimageview.RoundedImageView;

import helper.BusAppButton;

public final class ActivityLanguageSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout here, unlike the add-user picker's RelativeLayout with the same ID.
   */
  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final BusAppButton languageOne;

  @NonNull
  public final BusAppButton languageTwo;

  @NonNull
  public final LinearLayout linear;

  /**
   * Same object as rootView, since the root carries this ID.
   */
  @NonNull
  public final LinearLayout llLanguageMain;

  @NonNull
  public final RoundedImageView logoLanguage;

  @NonNull
  public final ToolbarMenuBinding toolbar;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewBtnSeparator;

  private ActivityLanguageSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttons, @NonNull BusAppButton languageOne,
      @NonNull BusAppButton languageTwo, @NonNull LinearLayout linear,
      @NonNull LinearLayout llLanguageMain, @NonNull RoundedImageView logoLanguage,
      @NonNull ToolbarMenuBinding toolbar, @NonNull View viewBtnSeparator) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.languageOne = languageOne;
    this.languageTwo = languageTwo;
    this.linear = linear;
    this.llLanguageMain = llLanguageMain;
    this.logoLanguage = logoLanguage;
    this.toolbar = toolbar;
    this.viewBtnSeparator = viewBtnSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent by hand only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_language_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a failed search breaks out with id on that view. If
    // viewBtnSeparator alone is missing, the six earlier lookups succeed and id ends as
    // R.id.viewBtnSeparator.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast rather than searched, because findChildViewById looks only at
      // descendants. A non-LinearLayout root throws ClassCastException.
      LinearLayout llLanguageMain = (LinearLayout) rootView;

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
      // May throw from inside ToolbarMenuBinding if the included toolbar lacks a required view.
      ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);

      id = R.id.viewBtnSeparator;
      View viewBtnSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnSeparator == null) {
        break missingId;
      }

      return new ActivityLanguageSelectionBinding((LinearLayout) rootView, buttons, languageOne,
          languageTwo, linear, llLanguageMain, logoLanguage, binding_toolbar, viewBtnSeparator);
    }
    // Turns the saved numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
