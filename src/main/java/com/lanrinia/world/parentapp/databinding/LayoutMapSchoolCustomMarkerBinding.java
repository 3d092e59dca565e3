/*
 * Wraps the layout_map_school_custom_marker tree. inflate builds it from XML, bind finds its one
 * ImageView, and the private constructor stores that view beside the ConstraintLayout root. No
 * binding exists unless the ImageView is found, so neither field is ever null.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

public final class LayoutMapSchoolCustomMarkerBinding implements ViewBinding
{
    /**
     * Returned through getRoot; callers reach the whole inflated tree from here.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivLayoutMapCustomMarker;
    
    /**
     * Called only from bind, once the ImageView lookup has returned non-null.
     */
    private LayoutMapSchoolCustomMarkerBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView ivLayoutMapCustomMarker) {
        this.rootView = rootView;
        this.ivLayoutMapCustomMarker = ivLayoutMapCustomMarker;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static LayoutMapSchoolCustomMarkerBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // A null parent and false return the view detached and without LayoutParams from a parent.
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * A true attachToParent attaches through parent.addView, so parent must then be non-null.
     */
    @NonNull
    public static LayoutMapSchoolCustomMarkerBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // false makes inflate return the layout's root instead of parent, as bind expects.
        final View root = layoutInflater.inflate(R.layout.layout_map_school_custom_marker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static LayoutMapSchoolCustomMarkerBinding bind(@NonNull final View view) {
        // BusMarkerLayoutBinding looks up this same id, which causes no clash because the search
        // is limited to the view passed in. With one lookup, id stays fixed, so any failure names
        // iv_layout_map_custom_marker.
        final int id = R.id.iv_layout_map_custom_marker;
        final ImageView ivLayoutMapCustomMarker = ViewBindings.findChildViewById(view, id);
        if (ivLayoutMapCustomMarker != null) {
            // Throws ClassCastException if the view is not a ConstraintLayout.
            return new LayoutMapSchoolCustomMarkerBinding((ConstraintLayout)view, ivLayoutMapCustomMarker);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
