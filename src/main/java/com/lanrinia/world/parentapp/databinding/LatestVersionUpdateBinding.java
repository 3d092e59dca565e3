/*
 * Binds the latest_version_update layout to typed fields for a button, a close icon and two text
 * views under a ConstraintLayout root. inflate builds the tree from XML and hands its root to
 * bind. bind finds the four children in a fixed order and builds the binding only if all are
 * present. The fields are final, so each binding refers to one inflated tree.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

public final class LatestVersionUpdateBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button btnUpdate;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvForceUpdate;
    @NonNull
    public final TextView tvVersion;
    
    private LatestVersionUpdateBinding(@NonNull final ConstraintLayout rootView, @NonNull final Button btnUpdate, @NonNull final ImageView ivClose, @NonNull final TextView tvForceUpdate, @NonNull final TextView tvVersion) {
        this.rootView = rootView;
        this.btnUpdate = btnUpdate;
        this.ivClose = ivClose;
        this.tvForceUpdate = tvForceUpdate;
        this.tvVersion = tvVersion;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static LatestVersionUpdateBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Uses a null parent and false, returning an unattached root with no parent-derived
        // LayoutParams.
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * A true attachToParent needs a non-null parent for addView. With attachToParent false the
     * caller attaches the view.
     */
    @NonNull
    public static LatestVersionUpdateBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with false returns this layout's root even when attachToParent is true,
        // because attaching is handled separately.
        final View root = layoutInflater.inflate(R.layout.latest_version_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static LatestVersionUpdateBinding bind(@NonNull final View view) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.btnUpdate;
        // Lookups are nested in the order btnUpdate, ivClose, tvForceUpdate, tvVersion. For
        // example, if btnUpdate is found but ivClose is not, the later two ids are never searched
        // and the exception names ivClose.
        final Button btnUpdate = ViewBindings.findChildViewById(view, id);
        if (btnUpdate != null) {
            id = R.id.ivClose;
            final ImageView ivClose = ViewBindings.findChildViewById(view, id);
            if (ivClose != null) {
                id = R.id.tvForceUpdate;
                final TextView tvForceUpdate = ViewBindings.findChildViewById(view, id);
                if (tvForceUpdate != null) {
                    id = R.id.tvVersion;
                    final TextView tvVersion = ViewBindings.findChildViewById(view, id);
                    if (tvVersion != null) {
                        // Casting requires a ConstraintLayout root; any other view type throws
                        // ClassCastException here.
                        return new LatestVersionUpdateBinding((ConstraintLayout)view, btnUpdate, ivClose, tvForceUpdate, tvVersion);
                    }
                }
            }
        }
        // getResourceName turns the failed id into its resource name, so the message shows which
        // child was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
