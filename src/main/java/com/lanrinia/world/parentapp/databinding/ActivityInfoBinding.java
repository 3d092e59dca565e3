/*
 * Wraps the info screen's views in typed fields: an image, five text views, two linear containers,
 * a WebView and the toolbar. inflate loads the layout and passes the root to bind. bind resolves
 * ten children in order and treats the root as rlInfo, then builds the holder. Any missing child
 * raises a NullPointerException naming the first ID not found.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppTextView;

public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dunamiscom;

  @NonNull
  public final BusAppTextView infofirst;

  @NonNull
  public final BusAppTextView infolink;

  @NonNull
  public final BusAppTextView infolinkenquiries;

  @NonNull
  public final BusAppTextView inforsecond;

  @NonNull
  public final LinearLayout llWhatsappChatInfo;

  /**
   * Same object as rootView, since the root view carries this ID.
   */
  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final LinearLayout secondlinear;

  /**
   * Nested binding over the included toolbar, built with ToolbarInfoBinding rather than the menu
   * toolbar binding.
   */
  @NonNull
  public final ToolbarInfoBinding toolbar;

  @NonNull
  public final BusAppTextView tvWhatsAppNo;

  @NonNull
  public final WebView webviewInfo;

  private ActivityInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dunamiscom,
      @NonNull BusAppTextView infofirst, @NonNull BusAppTextView infolink,
      @NonNull BusAppTextView infolinkenquiries, @NonNull BusAppTextView inforsecond,
      @NonNull LinearLayout llWhatsappChatInfo, @NonNull RelativeLayout rlInfo,
      @NonNull LinearLayout secondlinear, @NonNull ToolbarInfoBinding toolbar,
      @NonNull BusAppTextView tvWhatsAppNo, @NonNull WebView webviewInfo) {
    this.rootView = rootView;
    this.dunamiscom = dunamiscom;
    this.infofirst = infofirst;
    this.infolink = infolink;
    this.infolinkenquiries = infolinkenquiries;
    this.inforsecond = inforsecond;
    this.llWhatsappChatInfo = llWhatsappChatInfo;
    this.rlInfo = rlInfo;
    this.secondlinear = secondlinear;
    this.toolbar = toolbar;
    this.tvWhatsAppNo = tvWhatsAppNo;
    this.webviewInfo = webviewInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand when requested. attachToParent true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, each setting id first. For example, if dunamiscom through
    // ll_whatsapp_chat_info resolve but secondlinear does not, the break leaves id at
    // R.id.secondlinear and later lookups never run.
    missingId: {
      id = R.id.dunamiscom;
      ImageView dunamiscom = ViewBindings.findChildViewById(rootView, id);
      if (dunamiscom == null) {
        break missingId;
      }

      id = R.id.infofirst;
      BusAppTextView infofirst = ViewBindings.findChildViewById(rootView, id);
      if (infofirst == null) {
        break missingId;
      }

      id = R.id.infolink;
      BusAppTextView infolink = ViewBindings.findChildViewById(rootView, id);
      if (infolink == null) {
        break missingId;
      }

      id = R.id.infolinkenquiries;
      BusAppTextView infolinkenquiries = ViewBindings.findChildViewById(rootView, id);
      if (infolinkenquiries == null) {
        break missingId;
      }

      id = R.id.inforsecond;
      BusAppTextView inforsecond = ViewBindings.findChildViewById(rootView, id);
      if (inforsecond == null) {
        break missingId;
      }

      id = R.id.ll_whatsapp_chat_info;
      LinearLayout llWhatsappChatInfo = ViewBindings.findChildViewById(rootView, id);
      if (llWhatsappChatInfo == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which searches only below it, so it is cast
      // instead. A non-RelativeLayout root throws ClassCastException.
      RelativeLayout rlInfo = (RelativeLayout) rootView;

      id = R.id.secondlinear;
      LinearLayout secondlinear = ViewBindings.findChildViewById(rootView, id);
      if (secondlinear == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after R.id.toolbar is found, and can throw on its own if the toolbar layout
      // lacks a view it needs.
      ToolbarInfoBinding binding_toolbar = ToolbarInfoBinding.bind(toolbar);

      id = R.id.tvWhatsAppNo;
      BusAppTextView tvWhatsAppNo = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsAppNo == null) {
        break missingId;
      }

      // Last lookup. Reaching the return means all ten child IDs resolved.
      id = R.id.webview_info;
      WebView webviewInfo = ViewBindings.findChildViewById(rootView, id);
      if (webviewInfo == null) {
        break missingId;
      }

      return new ActivityInfoBinding((RelativeLayout) rootView, dunamiscom, infofirst, infolink,
          infolinkenquiries, inforsecond, llWhatsappChatInfo, rlInfo, secondlinear, binding_toolbar,
          tvWhatsAppNo, webviewInfo);
    }
    // Maps the saved numeric ID to its package:id/name form so the message points to the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
