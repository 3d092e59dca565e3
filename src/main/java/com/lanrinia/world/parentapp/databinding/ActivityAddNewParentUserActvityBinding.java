/*
 * Holds typed references to the views of the activity_add_new_parent_user_actvity layout, so
 * callers do not repeat id lookups. Both inflate overloads end in bind. bind looks up the school
 * list, the selection text and the toolbar under the root, then either returns a fully populated
 * instance or throws naming the first id it could not find. All fields are final, so an instance
 * never changes after bind builds it.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppTextView;

public final class ActivityAddNewParentUserActvityBinding implements ViewBinding {
  /**
   * bind casts the root it receives to RelativeLayout, so a layout with another root type fails
   * with ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView schoolList;

  @NonNull
  public final BusAppTextView selectText;

  /**
   * The toolbar is held as its own binding type rather than a raw view, so its inner views are
   * reached through this field.
   */
  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  private ActivityAddNewParentUserActvityBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView schoolList, @NonNull BusAppTextView selectText,
      @NonNull ToolbarChildStatusBinding toolbar) {
    this.rootView = rootView;
    this.schoolList = schoolList;
    this.selectText = selectText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNewParentUserActvityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewParentUserActvityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but attaching
    // is left to the next step; with attachToParent false the root comes back detached.
    View root = inflater.inflate(R.layout.activity_add_new_parent_user_actvity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNewParentUserActvityBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.school_list;
      RecyclerView schoolList = ViewBindings.findChildViewById(rootView, id);
      if (schoolList == null) {
        break missingId;
      }

      id = R.id.select_text;
      BusAppTextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      // Every lookup has succeeded by this point, so the constructor never receives a null view.
      return new ActivityAddNewParentUserActvityBinding((RelativeLayout) rootView, schoolList,
          selectText, binding_toolbar);
    }
    // Turns the id left in id into its resource name, such as
    // com.lanrinia.world.parentapp:id/select_text when only the selection text is absent, so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
