/*
 * Binds the declaration layout: a RelativeLayout root holding nine required children. They are two
 * buttons, two RelativeLayouts, a TextView, two BusAppTextViews, a RoundedImageView and a
 * ProgressBar. The inflate overloads create the view tree and pass it to bind. bind finds each
 * child by ID in a fixed order and only then calls the private constructor, so every public field
 * of a returned instance is non-null. A missing child stops binding with a NullPointerException
 * naming that child, and no partial binding is produced.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;
import com.makeramen.roundedimageview.RoundedImageView;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class ActivityDeclarationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BusAppButton agree;

  @NonNull
  public final RelativeLayout buttons;

  @NonNull
  public final TextView declaratioStatement;

  @NonNull
  public final BusAppButton disagree;

  @NonNull
  public final RelativeLayout linear;

  @NonNull
  public final BusAppTextView lkdSchool;

  @NonNull
  public final BusAppTextView lkdStudent;

  /**
   * The image view type comes from the roundedimageview library rather than the platform widgets.
   */
  @NonNull
  public final RoundedImageView logoLanguage;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityDeclarationBinding(@NonNull RelativeLayout rootView, @NonNull BusAppButton agree,
      @NonNull RelativeLayout buttons, @NonNull TextView declaratioStatement,
      @NonNull BusAppButton disagree, @NonNull RelativeLayout linear,
      @NonNull BusAppTextView lkdSchool, @NonNull BusAppTextView lkdStudent,
      @NonNull RoundedImageView logoLanguage, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.agree = agree;
    this.buttons = buttons;
    this.declaratioStatement = declaratioStatement;
    this.disagree = disagree;
    this.linear = linear;
    this.lkdSchool = lkdSchool;
    this.lkdStudent = lkdStudent;
    this.logoLanguage = logoLanguage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeclarationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeclarationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the root returned here the
    // inflated layout itself rather than the parent. attachToParent true with a null parent throws
    // on addView.
    View root = inflater.inflate(R.layout.activity_declaration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeclarationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.agree;
      BusAppButton agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.buttons;
      RelativeLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // The statement view is a plain TextView, unlike the BusAppTextView children looked up
      // later.
      id = R.id.declaratio_statement;
      TextView declaratioStatement = ViewBindings.findChildViewById(rootView, id);
      if (declaratioStatement == null) {
        break missingId;
      }

      id = R.id.disagree;
      BusAppButton disagree = ViewBindings.findChildViewById(rootView, id);
      if (disagree == null) {
        break missingId;
      }

      id = R.id.linear;
      RelativeLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = R.id.lkd_school;
      BusAppTextView lkdSchool = ViewBindings.findChildViewById(rootView, id);
      if (lkdSchool == null) {
        break missingId;
      }

      id = R.id.lkd_student;
      BusAppTextView lkdStudent = ViewBindings.findChildViewById(rootView, id);
      if (lkdStudent == null) {
        break missingId;
      }

      id = R.id.logo_language;
      RoundedImageView logoLanguage = ViewBindings.findChildViewById(rootView, id);
      if (logoLanguage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only at this point, so a root of another type passes
      // every lookup and then throws ClassCastException.
      return new ActivityDeclarationBinding((RelativeLayout) rootView, agree, buttons,
          declaratioStatement, disagree, linear, lkdSchool, lkdStudent, logoLanguage, progressBar);
    }
    // Because id is reassigned before each lookup, it identifies the first absent child. For
    // example, if agree through lkd_school are present but lkd_student is missing, the break
    // leaves id at R.id.lkd_student. The exception text is then the fixed prefix followed by that
    // ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
