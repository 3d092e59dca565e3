/*
 * Binds content_submit_otp, whose only named child is the toolbar. bind finds that child as a
 * plain View and hands it to ToolbarMenuBinding.bind for its own views. It then stores the nested
 * binding beside the root RelativeLayout. The toolbar's inner views are reached through the nested
 * binding's fields rather than through this class.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

public final class ContentSubmitOtpBinding implements ViewBinding
{
    @NonNull
    private final RelativeLayout rootView;
    /**
     * A nested binding, not a View; the toolbar view's own children are reached through its
     * fields.
     */
    @NonNull
    public final ToolbarMenuBinding toolbar;
    
    private ContentSubmitOtpBinding(@NonNull final RelativeLayout rootView, @NonNull final ToolbarMenuBinding toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }
    
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ContentSubmitOtpBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // A null parent and false give a detached root with no LayoutParams from a parent.
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * A true attachToParent needs a non-null parent, since the view is attached by addView.
     */
    @NonNull
    public static ContentSubmitOtpBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with false makes root the layout's own RelativeLayout, which bind casts.
        final View root = layoutInflater.inflate(R.layout.content_submit_otp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ContentSubmitOtpBinding bind(@NonNull final View view) {
        final int id = R.id.toolbar;
        // Fetched as a plain View because ToolbarMenuBinding.bind decides how the toolbar's
        // contents are typed.
        final View toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
            // There is no try/catch, so any exception from ToolbarMenuBinding.bind leaves this
            // method directly; only a missing toolbar id reaches the throw below.
            final ToolbarMenuBinding binding_toolbar = ToolbarMenuBinding.bind(toolbar);
            return new ContentSubmitOtpBinding((RelativeLayout)view, binding_toolbar);
        }
        // The message names toolbar, the only id this method looks up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
