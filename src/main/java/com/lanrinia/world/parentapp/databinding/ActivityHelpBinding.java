/*
 * Wraps the help screen's views: the root container, a toolbar bound through
 * ToolbarChildStatusBinding, and a WebView. bind resolves the toolbar and then the WebView, and
 * throws a NullPointerException naming the first one missing.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because the layout's root carries this ID.
   */
  @NonNull
  public final RelativeLayout activityHelp;

  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  @NonNull
  public final WebView webViewMap;

  private ActivityHelpBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityHelp, @NonNull ToolbarChildStatusBinding toolbar,
      @NonNull WebView webViewMap) {
    this.rootView = rootView;
    this.activityHelp = activityHelp;
    this.toolbar = toolbar;
    this.webViewMap = webViewMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast, not looked up, because findChildViewById searches only descendants of rootView; a
      // different root type throws ClassCastException.
      RelativeLayout activityHelp = (RelativeLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Uses the status toolbar binding rather than the menu toolbar binding used by other
      // screens.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      id = R.id.webViewMap;
      WebView webViewMap = ViewBindings.findChildViewById(rootView, id);
      if (webViewMap == null) {
        break missingId;
      }

      return new ActivityHelpBinding((RelativeLayout) rootView, activityHelp, binding_toolbar,
          webViewMap);
    }
    // id still holds the failed lookup, either R.id.toolbar or R.id.webViewMap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
