/*
 * Binds the activity_child_status layout: a child list, a profile container, a selection text, the
 * toolbar binding, and the root exposed both through getRoot and as activityChildStatus. The
 * inflate overloads build the view tree and defer to bind. bind resolves the views in order and
 * throws at the first id it cannot find, so a returned instance has no missing fields.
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

public final class ActivityChildStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root itself: bind fills it by casting the root, not through an id lookup.
   */
  @NonNull
  public final RelativeLayout activityChildStatus;

  @NonNull
  public final RecyclerView childList;

  /**
   * Found by the my_profile id as a view inside the root, so it is a different RelativeLayout from
   * activityChildStatus.
   */
  @NonNull
  public final RelativeLayout myProfile;

  /**
   * Matches the selectText field in ActivityAddNewParentUserActvityBinding: same select_text id
   * and the same BusAppTextView type.
   */
  @NonNull
  public final BusAppTextView selectText;

  @NonNull
  public final ToolbarChildStatusBinding toolbar;

  private ActivityChildStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityChildStatus, @NonNull RecyclerView childList,
      @NonNull RelativeLayout myProfile, @NonNull BusAppTextView selectText,
      @NonNull ToolbarChildStatusBinding toolbar) {
    this.rootView = rootView;
    this.activityChildStatus = activityChildStatus;
    this.childList = childList;
    this.myProfile = myProfile;
    this.selectText = selectText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes are resolved against it, but does not let the
    // inflater attach; the attach in the next step happens only when asked.
    View root = inflater.inflate(R.layout.activity_child_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildStatusBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // No null check is needed because the root is taken as given, but a root that is not a
      // RelativeLayout throws ClassCastException before any lookup runs.
      RelativeLayout activityChildStatus = (RelativeLayout) rootView;

      id = R.id.child_list;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      id = R.id.my_profile;
      RelativeLayout myProfile = ViewBindings.findChildViewById(rootView, id);
      if (myProfile == null) {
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
      // The found toolbar view is wrapped in its own binding object before the constructor is
      // called.
      ToolbarChildStatusBinding binding_toolbar = ToolbarChildStatusBinding.bind(toolbar);

      // Reached only after child_list, my_profile, select_text and toolbar were all found; the
      // root is passed twice, as the private root and as activityChildStatus.
      return new ActivityChildStatusBinding((RelativeLayout) rootView, activityChildStatus,
          childList, myProfile, selectText, binding_toolbar);
    }
    // id holds the lookup that failed, so if only my_profile is absent the message ends with
    // com.lanrinia.world.parentapp:id/my_profile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
