/*
 * Binds list_dialog, a RelativeLayout root holding a RecyclerView and a BusAppTextView. inflate
 * builds the tree and passes its root to bind. bind finds both children by id, in order, before
 * calling the private constructor, so any binding has both fields set. Callers can inflate a fresh
 * dialog body or bind a view already inflated from this layout.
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

public final class ListDialogBinding implements ViewBinding
{
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final RecyclerView listDialog;
    @NonNull
    public final BusAppTextView selectText;
    
    /**
     * Only bind calls this, after both lookups have succeeded.
     */
    private ListDialogBinding(@NonNull final RelativeLayout rootView, @NonNull final RecyclerView listDialog, @NonNull final BusAppTextView selectText) {
        this.rootView = rootView;
        this.listDialog = listDialog;
        this.selectText = selectText;
    }
    
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static ListDialogBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // A null parent and false return a detached root, without LayoutParams taken from a
        // parent.
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * parent lends layout params to the inflater. A true attachToParent also adds the view to it,
     * so parent must then be non-null.
     */
    @NonNull
    public static ListDialogBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with false returns this layout's root rather than parent, so bind casts the
        // right view.
        final View root = layoutInflater.inflate(R.layout.list_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static ListDialogBinding bind(@NonNull final View view) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.list_dialog;
        // select_text is searched only if list_dialog is found. If list_dialog is present but
        // select_text is absent, id has already moved on, so the message names select_text.
        final RecyclerView listDialog = ViewBindings.findChildViewById(view, id);
        if (listDialog != null) {
            id = R.id.select_text;
            final BusAppTextView selectText = ViewBindings.findChildViewById(view, id);
            if (selectText != null) {
                // The root must be a RelativeLayout, or this cast throws ClassCastException.
                return new ListDialogBinding((RelativeLayout)view, listDialog, selectText);
            }
        }
        // Only a failed lookup reaches here; the message gives the full resource name of that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
