/*
 * Wraps the error screen's view tree in typed, final fields: a back button, an image, a WhatsApp
 * row, three text views and the toolbar. Either inflate overload loads the layout and passes the
 * root to bind. bind looks up each required child in a fixed order and builds the holder. A
 * missing child aborts with a NullPointerException that names its ID.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppButton;
import helper.BusAppTextView;

public final class ActivityErrorWhatsppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BusAppButton btnGoBack;

  @NonNull
  public final ImageView ivLanrinia;

  @NonNull
  public final LinearLayout llWhatsapp;

  /**
   * Same object as rootView, since the layout's root carries this ID.
   */
  @NonNull
  public final RelativeLayout rlErrorPage;

  /**
   * Holds a nested binding built by ToolbarMenuBinding.bind over the included toolbar view.
   */
  @NonNull
  public final ToolbarMenuBinding toolbar;

  @NonNull
  public final BusAppTextView tvErrorMsg;

  @NonNull
  public final BusAppTextView tvInfoMail;

  @NonNull
  public final BusAppTextView tvWebRedirect;

  private ActivityErrorWhatsppBinding(@NonNull RelativeLayout rootView,
      @NonNull BusAppButton btnGoBack, @NonNull ImageView ivLanrinia,
      @NonNull LinearLayout llWhatsapp, @NonNull RelativeLayout rlErrorPage,
      @NonNull ToolbarMenuBinding toolbar, @NonNull BusAppTextView tvErrorMsg,
      @NonNull BusAppTextView tvInfoMail, @NonNull BusAppTextView tvWebRedirect) {
    this.rootView = rootView;
    this.btnGoBack = btnGoBack;
    this.ivLanrinia = ivLanrinia;
    this.llWhatsapp = llWhatsapp;
    this.rlErrorPage = rlErrorPage;
    this.toolbar = toolbar;
    this.tvErrorMsg = tvErrorMsg;
    this.tvInfoMail = tvInfoMail;
    this.tvWebRedirect = tvWebRedirect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorWhatsppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorWhatsppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout root itself while parent still supplies
    // its layout params. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_error_whatspp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorWhatsppBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id at the first view
    // not found. For example, if btnGoBack through tvErrorMsg resolve and tvInfoMail does not, id
    // ends as R.id.tvInfoMail.
    missingId: {
      id = R.id.btnGoBack;
      BusAppButton btnGoBack = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBack == null) {
        break missingId;
      }

      id = R.id.ivLanrinia;
      ImageView ivLanrinia = ViewBindings.findChildViewById(rootView, id);
      if (ivLanrinia == null) {
        break missingId;
      }

      id = R.id.llWhatsapp;
      LinearLayout llWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (llWhatsapp == null) {
        break missingId;
      }

      // The root is cast rather than searched because findChildViewById looks only below rootView.
      // A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlErrorPage = (RelativeLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Can throw on its own if the included toolbar lacks one of the views that binding requires.
      ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);

      id = R.id.tvErrorMsg;
      BusAppTextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tvInfoMail;
      BusAppTextView tvInfoMail = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoMail == null) {
        break missingId;
      }

      id = R.id.tvWebRedirect;
      BusAppTextView tvWebRedirect = ViewBindings.findChildViewById(rootView, id);
      if (tvWebRedirect == null) {
        break missingId;
      }

      return new ActivityErrorWhatsppBinding((RelativeLayout) rootView, btnGoBack, ivLanrinia,
          llWhatsapp, rlErrorPage, binding_toolbar, tvErrorMsg, tvInfoMail, tvWebRedirect);
    }
    // Reached only through a break; getResourceName turns the saved number into its
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
