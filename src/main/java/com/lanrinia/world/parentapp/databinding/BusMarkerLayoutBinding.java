/*
 * Wraps the bus_marker_layout view tree. inflate builds it from XML, and bind finds the one
 * ImageView child. The private constructor then stores that child beside the ConstraintLayout
 * root. A binding only exists once that child has been found, so both fields are non-null.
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

public final class BusMarkerLayoutBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivLayoutMapCustomMarker;
    
    /**
     * Called only from bind, after the ImageView lookup has succeeded.
     */
    private BusMarkerLayoutBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView ivLayoutMapCustomMarker) {
        this.rootView = rootView;
        this.ivLayoutMapCustomMarker = ivLayoutMapCustomMarker;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static BusMarkerLayoutBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // A null parent with false returns an unattached root without parent-derived LayoutParams.
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * A true attachToParent attaches through parent.addView and needs a non-null parent. Otherwise
     * parent only supplies layout params.
     */
    @NonNull
    public static BusMarkerLayoutBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // false keeps the returned view as the layout's root, which bind casts to
        // ConstraintLayout.
        final View root = layoutInflater.inflate(R.layout.bus_marker_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static BusMarkerLayoutBinding bind(@NonNull final View view) {
        // With a single lookup, id never changes, so any failure message names
        // iv_layout_map_custom_marker.
        final int id = R.id.iv_layout_map_custom_marker;
        final ImageView ivLayoutMapCustomMarker = ViewBindings.findChildViewById(view, id);
        if (ivLayoutMapCustomMarker != null) {
            // Throws ClassCastException if the view passed in is not a ConstraintLayout.
            return new BusMarkerLayoutBinding((ConstraintLayout)view, ivLayoutMapCustomMarker);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
