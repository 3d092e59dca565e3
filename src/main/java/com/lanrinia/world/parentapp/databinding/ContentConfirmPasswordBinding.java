/*
 * Binds content_confirm_password. The binding holds only the root RelativeLayout, with no child
 * fields: inflate builds the tree, and bind wraps its root without looking up any child.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrinia.world.parentapp.R;

public final class ContentConfirmPasswordBinding implements ViewBinding
{
    @NonNull
    private final RelativeLayout rootView;
    
    /**
     * The only state is the root, so a binding is just a typed handle on the inflated view.
     */
    private ContentConfirmPasswordBinding(@NonNull final RelativeLayout rootView) {
        this.rootView = rootView;
    }
    
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ContentConfirmPasswordBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // A null parent and false leave the root detached and without parent-derived LayoutParams.
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * A true attachToParent needs a non-null parent for addView.
     */
    @NonNull
    public static ContentConfirmPasswordBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // false returns the layout's root, not parent, so bind wraps the right view.
        final View root = layoutInflater.inflate(R.layout.content_confirm_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ContentConfirmPasswordBinding bind(@NonNull final View view) {
        // There is no child id to check, so the only failure handled here is a null view, reported
        // as rootView. A non-RelativeLayout view fails at the cast instead.
        if (view != null) {
            return new ContentConfirmPasswordBinding((RelativeLayout)view);
        }
        throw new NullPointerException("rootView");
    }
}
