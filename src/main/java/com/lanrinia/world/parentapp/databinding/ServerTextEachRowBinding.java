/*
 * Holds typed references to a row whose LinearLayout root contains a single custom text view with
 * the ID text_server. Another row binding in this package uses the same ID; R.id values are shared
 * across layouts, so one constant resolves in both. Inflation runs through bind, which builds the
 * object only when the text view is found.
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

import helper.BusAppTextView;

public final class ServerTextEachRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BusAppTextView textServer;

  private ServerTextEachRowBinding(@NonNull LinearLayout rootView,
      @NonNull BusAppTextView textServer) {
    this.rootView = rootView;
    this.textServer = textServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerTextEachRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerTextEachRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent gives the root matching layout params while leaving it detached until
    // the optional addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.server_text_each_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerTextEachRowBinding bind(@NonNull View rootView) {
    String missingId;
    int id;
    // There is a single required child, so one null check suffices. The throw carries the resource
    // name of text_server.
    BusAppTextView textServer = ViewBindings.findChildViewById(rootView, R.id.text_server);
    if (textServer == null) {
      id = R.id.text_server;
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ServerTextEachRowBinding((LinearLayout) rootView, textServer);
  }
}
