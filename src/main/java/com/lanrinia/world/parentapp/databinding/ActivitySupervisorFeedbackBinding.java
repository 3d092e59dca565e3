/*
 * Binds the supervisor feedback form: thirty public references covering headings, free-text
 * fields, three radio groups and their buttons, a WhatsApp row, a submit button and a nested
 * toolbar binding. Both inflate overloads inflate activity_supervisor_feedback and hand the root
 * to bind. bind performs twenty-nine ID lookups in field order and takes the last reference,
 * llFeedBack, from the root itself. Any missing ID stops the sequence and raises an exception
 * naming it; otherwise the private constructor stores every reference once.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppEditText;
import helper.BusAppTextView;

public final class ActivitySupervisorFeedbackBinding implements ViewBinding {
  /**
   * Same object as llFeedBack: the root element carries that ID itself, which is why bind reuses
   * the root for it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BusAppTextView applicationheading;

  @NonNull
  public final BusAppTextView commentsAreBelowHeading;

  @NonNull
  public final BusAppEditText commetsText;

  @NonNull
  public final BusAppTextView conactYouHeading;

  @NonNull
  public final BusAppEditText conactYouHeadingText;

  @NonNull
  public final BusAppTextView contactUs;

  @NonNull
  public final BusAppTextView designApplicationHeading;

  @NonNull
  public final RadioButton designNo;

  @NonNull
  public final RadioGroup designRadioGroup;

  @NonNull
  public final RadioButton designYes;

  @NonNull
  public final RadioButton hideDesign;

  @NonNull
  public final RadioButton hideMap;

  @NonNull
  public final RadioButton hideUseful;

  @NonNull
  public final ImageButton ibWhatsApp;

  @NonNull
  public final BusAppTextView improveApplicationHeading;

  @NonNull
  public final BusAppEditText improveApplicationText;

  @NonNull
  public final LinearLayout linearlayoutbg;

  @NonNull
  public final RadioButton litteluseful;

  /**
   * Alias of the root view, not a separate child, so changes made through either field act on the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout llFeedBack;

  @NonNull
  public final LinearLayout llWhatsApp;

  @NonNull
  public final BusAppTextView mapHeading;

  @NonNull
  public final RadioButton mapNo;

  @NonNull
  public final RadioGroup mapRadioGroup;

  @NonNull
  public final RadioButton mapYes;

  @NonNull
  public final RadioButton notuseful;

  @NonNull
  public final BusAppButton submit;

  /**
   * Nested binding for the included toolbar; its inner views are reached through this object
   * rather than looked up here.
   */
  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  @NonNull
  public final BusAppTextView tvWhatsAppNo;

  @NonNull
  public final RadioGroup usefulapplicationRadioGroup;

  @NonNull
  public final RadioButton veryuseful;

  /**
   * bind is the only caller. Argument order must match the field list exactly, because many
   * parameters share a type and a swap would still compile but bind the wrong widgets.
   */
  private ActivitySupervisorFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull BusAppTextView applicationheading,
      @NonNull BusAppTextView commentsAreBelowHeading, @NonNull BusAppEditText commetsText,
      @NonNull BusAppTextView conactYouHeading, @NonNull BusAppEditText conactYouHeadingText,
      @NonNull BusAppTextView contactUs, @NonNull BusAppTextView designApplicationHeading,
      @NonNull RadioButton designNo, @NonNull RadioGroup designRadioGroup,
      @NonNull RadioButton designYes, @NonNull RadioButton hideDesign,
      @NonNull RadioButton hideMap, @NonNull RadioButton hideUseful,
      @NonNull ImageButton ibWhatsApp, @NonNull BusAppTextView improveApplicationHeading,
      @NonNull BusAppEditText improveApplicationText, @NonNull LinearLayout linearlayoutbg,
      @NonNull RadioButton litteluseful, @NonNull LinearLayout llFeedBack,
      @NonNull LinearLayout llWhatsApp, @NonNull BusAppTextView mapHeading,
      @NonNull RadioButton mapNo, @NonNull RadioGroup mapRadioGroup,
      @NonNull RadioButton mapYes, @NonNull RadioButton notuseful, @NonNull BusAppButton submit,
      @NonNull ToolbarChildStatusBinding toolbar, @NonNull BusAppTextView tvWhatsAppNo,
      @NonNull RadioGroup usefulapplicationRadioGroup, @NonNull RadioButton veryuseful) {
    this.rootView = rootView;
    this.applicationheading = applicationheading;
    this.commentsAreBelowHeading = commentsAreBelowHeading;
    this.commetsText = commetsText;
    this.conactYouHeading = conactYouHeading;
    this.conactYouHeadingText = conactYouHeadingText;
    this.contactUs = contactUs;
    this.designApplicationHeading = designApplicationHeading;
    this.designNo = designNo;
    this.designRadioGroup = designRadioGroup;
    this.designYes = designYes;
    this.hideDesign = hideDesign;
    this.hideMap = hideMap;
    this.hideUseful = hideUseful;
    this.ibWhatsApp = ibWhatsApp;
    this.improveApplicationHeading = improveApplicationHeading;
    this.improveApplicationText = improveApplicationText;
    this.linearlayoutbg = linearlayoutbg;
    this.litteluseful = litteluseful;
    this.llFeedBack = llFeedBack;
    this.llWhatsApp = llWhatsApp;
    this.mapHeading = mapHeading;
    this.mapNo = mapNo;
    this.mapRadioGroup = mapRadioGroup;
    this.mapYes = mapYes;
    this.notuseful = notuseful;
    this.submit = submit;
    this.toolbar = toolbar;
    this.tvWhatsAppNo = tvWhatsAppNo;
    this.usefulapplicationRadioGroup = usefulapplicationRadioGroup;
    this.veryuseful = veryuseful;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupervisorFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupervisorFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated LinearLayout itself. Attaching it
    // afterwards keeps bind's casts of rootView valid.
    View root = inflater.inflate(R.layout.activity_supervisor_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupervisorFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Twenty-nine lookups run in order inside this block, and the first null breaks out with id
    // left at that view. A layout missing both hide_map and submit therefore reports only
    // hide_map, since hide_map is checked first.
    missingId: {
      id = R.id.applicationheading;
      // findChildViewById's generic result is cast to BusAppTextView here, so a mismatched widget
      // fails with ClassCastException rather than with the missing-view message.
      BusAppTextView applicationheading = ViewBindings.findChildViewById(rootView, id);
      if (applicationheading == null) {
        break missingId;
      }

      id = R.id.comments_are_below_heading;
      BusAppTextView commentsAreBelowHeading = ViewBindings.findChildViewById(rootView, id);
      if (commentsAreBelowHeading == null) {
        break missingId;
      }

      id = R.id.commets_text;
      BusAppEditText commetsText = ViewBindings.findChildViewById(rootView, id);
      if (commetsText == null) {
        break missingId;
      }

      id = R.id.conact_you_heading;
      BusAppTextView conactYouHeading = ViewBindings.findChildViewById(rootView, id);
      if (conactYouHeading == null) {
        break missingId;
      }

      id = R.id.conact_you_heading_text;
      BusAppEditText conactYouHeadingText = ViewBindings.findChildViewById(rootView, id);
      if (conactYouHeadingText == null) {
        break missingId;
      }

      id = R.id.contact_us;
      BusAppTextView contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.design_application_heading;
      BusAppTextView designApplicationHeading = ViewBindings.findChildViewById(rootView, id);
      if (designApplicationHeading == null) {
        break missingId;
      }

      id = R.id.design_no;
      // Each radio button is found from the root directly rather than through its RadioGroup, so
      // its field is independent of which group holds it.
      RadioButton designNo = ViewBindings.findChildViewById(rootView, id);
      if (designNo == null) {
        break missingId;
      }

      id = R.id.design_radioGroup;
      RadioGroup designRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (designRadioGroup == null) {
        break missingId;
      }

      id = R.id.design_yes;
      RadioButton designYes = ViewBindings.findChildViewById(rootView, id);
      if (designYes == null) {
        break missingId;
      }

      id = R.id.hide_design;
      RadioButton hideDesign = ViewBindings.findChildViewById(rootView, id);
      if (hideDesign == null) {
        break missingId;
      }

      id = R.id.hide_map;
      RadioButton hideMap = ViewBindings.findChildViewById(rootView, id);
      if (hideMap == null) {
        break missingId;
      }

      id = R.id.hide_useful;
      RadioButton hideUseful = ViewBindings.findChildViewById(rootView, id);
      if (hideUseful == null) {
        break missingId;
      }

      id = R.id.ibWhatsApp;
      ImageButton ibWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (ibWhatsApp == null) {
        break missingId;
      }

      id = R.id.improve_application_heading;
      BusAppTextView improveApplicationHeading = ViewBindings.findChildViewById(rootView, id);
      if (improveApplicationHeading == null) {
        break missingId;
      }

      id = R.id.improve_application_text;
      BusAppEditText improveApplicationText = ViewBindings.findChildViewById(rootView, id);
      if (improveApplicationText == null) {
        break missingId;
      }

      id = R.id.linearlayoutbg;
      LinearLayout linearlayoutbg = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutbg == null) {
        break missingId;
      }

      id = R.id.litteluseful;
      RadioButton litteluseful = ViewBindings.findChildViewById(rootView, id);
      if (litteluseful == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById searches only beneath rootView and would not
      // match the root's own ID. The cast runs mid-block, so a root that is not a LinearLayout
      // throws ClassCastException after the preceding lookups succeed.
      LinearLayout llFeedBack = (LinearLayout) rootView;

      id = R.id.llWhatsApp;
      LinearLayout llWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (llWhatsApp == null) {
        break missingId;
      }

      id = R.id.map_heading;
      BusAppTextView mapHeading = ViewBindings.findChildViewById(rootView, id);
      if (mapHeading == null) {
        break missingId;
      }

      id = R.id.map_no;
      RadioButton mapNo = ViewBindings.findChildViewById(rootView, id);
      if (mapNo == null) {
        break missingId;
      }

      id = R.id.map_radioGroup;
      RadioGroup mapRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (mapRadioGroup == null) {
        break missingId;
      }

      id = R.id.map_yes;
      RadioButton mapYes = ViewBindings.findChildViewById(rootView, id);
      if (mapYes == null) {
        break missingId;
      }

      id = R.id.notuseful;
      RadioButton notuseful = ViewBindings.findChildViewById(rootView, id);
      if (notuseful == null) {
        break missingId;
      }

      id = R.id.submit;
      BusAppButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The include's root is taken as a plain View and handed to ToolbarChildStatusBinding.bind,
      // which resolves the toolbar's own children. The lookups after it, from tvWhatsAppNo on, run
      // only once that call returns.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      id = R.id.tvWhatsAppNo;
      BusAppTextView tvWhatsAppNo = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsAppNo == null) {
        break missingId;
      }

      id = R.id.usefulapplication_radioGroup;
      RadioGroup usefulapplicationRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (usefulapplicationRadioGroup == null) {
        break missingId;
      }

      id = R.id.veryuseful;
      RadioButton veryuseful = ViewBindings.findChildViewById(rootView, id);
      if (veryuseful == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout again for the root field, so both it and llFeedBack
      // reference this one object.
      return new ActivitySupervisorFeedbackBinding((LinearLayout) rootView, applicationheading,
          commentsAreBelowHeading, commetsText, conactYouHeading, conactYouHeadingText, contactUs,
          designApplicationHeading, designNo, designRadioGroup, designYes, hideDesign, hideMap,
          hideUseful, ibWhatsApp, improveApplicationHeading, improveApplicationText,
          linearlayoutbg, litteluseful, llFeedBack, llWhatsApp, mapHeading, mapNo, mapRadioGroup,
          mapYes, notuseful, submit, binding_toolbar, tvWhatsAppNo, usefulapplicationRadioGroup,
          veryuseful);
    }
    // Reached only via break. getResourceName maps the int in id to its full resource name, so the
    // message names the view behind, say, R.id.map_yes rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
