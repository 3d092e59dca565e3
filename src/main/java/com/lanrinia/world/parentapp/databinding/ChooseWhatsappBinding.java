/*
 * Binds the choose_whatsapp layout, which holds two LinearLayout children under a ConstraintLayout
 * root. inflate builds the tree and passes its root to bind. bind finds both children by id before
 * calling the private constructor, so a binding only exists when both are present. The fields are
 * final and refer to views of that one inflated tree.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

public final class ChooseWhatsappBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout llWABusiness;
    @NonNull
    public final LinearLayout llWhatsApp;
    
    /**
     * Reached only from bind once both lookups have returned non-null views.
     */
    private ChooseWhatsappBinding(@NonNull final ConstraintLayout rootView, @NonNull final LinearLayout llWABusiness, @NonNull final LinearLayout llWhatsApp) {
        this.rootView = rootView;
        this.llWABusiness = llWABusiness;
        this.llWhatsApp = llWhatsApp;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ChooseWhatsappBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the view comes back detached and has no LayoutParams
        // from a parent.
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * A true attachToParent adds the view to parent, which must then be non-null. With
     * attachToParent false the view is returned unattached.
     */
    @NonNull
    public static ChooseWhatsappBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates with false, so the returned view is this layout's root whichever way
        // attachToParent is set.
        final View root = layoutInflater.inflate(R.layout.choose_whatsapp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ChooseWhatsappBinding bind(@NonNull final View view) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.llWABusiness;
        // The second lookup runs only if the first succeeds. If llWABusiness is missing, the
        // message names it. If it is found but llWhatsApp is not, id has already been reassigned,
        // so the message names llWhatsApp.
        final LinearLayout llWABusiness = ViewBindings.findChildViewById(view, id);
        if (llWABusiness != null) {
            id = R.id.llWhatsApp;
            final LinearLayout llWhatsApp = ViewBindings.findChildViewById(view, id);
            if (llWhatsApp != null) {
                // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                return new ChooseWhatsappBinding((ConstraintLayout)view, llWABusiness, llWhatsApp);
            }
        }
        // Only a null lookup result reaches this line; getResourceName gives the name of the id
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
