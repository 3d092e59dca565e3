/*
 * Binds the logout layout, whose RelativeLayout root holds buttons, text views, an image, a
 * LinearLayout and a nested toolbar binding. inflate builds the tree and hands it to bind, which
 * resolves the children by ID in a fixed order. bind then builds the object through the private
 * constructor. The root is also exposed as rlERPLogout, so two fields share one object. A missing
 * child ends binding with a NullPointerException naming the first absent ID.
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

public final class ActivityERPLogoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BusAppButton btnGoBackERP;

  @NonNull
  public final BusAppTextView infofirst;

  @NonNull
  public final ImageView ivLanrinia;

  @NonNull
  public final LinearLayout llWhatsApp;

  /**
   * Holds the same RelativeLayout instance that getRoot returns, not a separate child.
   */
  @NonNull
  public final RelativeLayout rlERPLogout;

  /**
   * Holds a ToolbarMenuBinding built from the toolbar view rather than the view itself.
   */
  @NonNull
  public final ToolbarMenuBinding toolbar;

  @NonNull
  public final BusAppTextView tvInfoMail;

  @NonNull
  public final BusAppTextView tvWebRedirect;

  private ActivityERPLogoutBinding(@NonNull RelativeLayout rootView,
      @NonNull BusAppButton btnGoBackERP, @NonNull BusAppTextView infofirst,
      @NonNull ImageView ivLanrinia, @NonNull LinearLayout llWhatsApp,
      @NonNull RelativeLayout rlERPLogout, @NonNull ToolbarMenuBinding toolbar,
      @NonNull BusAppTextView tvInfoMail, @NonNull BusAppTextView tvWebRedirect) {
    this.rootView = rootView;
    this.btnGoBackERP = btnGoBackERP;
    this.infofirst = infofirst;
    this.ivLanrinia = ivLanrinia;
    this.llWhatsApp = llWhatsApp;
    this.rlERPLogout = rlERPLogout;
    this.toolbar = toolbar;
    this.tvInfoMail = tvInfoMail;
    this.tvWebRedirect = tvWebRedirect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityERPLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityERPLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only supplies layout parameters; attachToParent true then adds
    // the root by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_e_r_p_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityERPLogoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnGoBackERP;
      BusAppButton btnGoBackErp = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBackErp == null) {
        break missingId;
      }

      id = R.id.infofirst;
      BusAppTextView infofirst = ViewBindings.findChildViewById(rootView, id);
      if (infofirst == null) {
        break missingId;
      }

      id = R.id.ivLanrinia;
      ImageView ivLanrinia = ViewBindings.findChildViewById(rootView, id);
      if (ivLanrinia == null) {
        break missingId;
      }

      id = R.id.llWhatsApp;
      LinearLayout llWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (llWhatsApp == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up, so a non-RelativeLayout root throws
      // ClassCastException before the toolbar and the last two text views are checked.
      RelativeLayout rlERPLogout = (RelativeLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is created only after the toolbar view is confirmed present, so
      // ToolbarMenuBinding.bind never receives null from this path.
      ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);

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

      // rlERPLogout fills both the rootView and rlERPLogout parameters.
      return new ActivityERPLogoutBinding(rlERPLogout, btnGoBackErp, infofirst, ivLanrinia,
          llWhatsApp, rlERPLogout, binding_toolbar, tvInfoMail, tvWebRedirect);
    }
    // id still holds the ID that failed. For example, with the first four children and the toolbar
    // present but tvInfoMail absent, the message ends with the resource name for R.id.tvInfoMail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
