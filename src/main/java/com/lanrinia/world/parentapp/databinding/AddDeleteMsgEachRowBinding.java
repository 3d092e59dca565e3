/*
 * Binds the add_delete_msg_each_row layout to typed fields. inflate builds the view tree from XML
 * and passes its root to bind. bind looks up five child views by id and gives them, with the root,
 * to the private constructor. The fields are final and set once, so each binding stays tied to the
 * one tree it was built from. Callers either inflate a fresh row or call bind on a view already
 * inflated from this layout.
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

import helper.BusAppButton;
import helper.BusAppTextView;

/**
 * Holds six views: the root privately, reached through getRoot, and five children as public final
 * fields.
 */
public final class AddDeleteMsgEachRowBinding implements ViewBinding
{
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final BusAppButton deleteMsg;
    @NonNull
    public final BusAppTextView notifData;
    @NonNull
    public final BusAppTextView notifDate;
    @NonNull
    public final BusAppTextView notifDay;
    @NonNull
    public final RelativeLayout relNotif;
    
    private AddDeleteMsgEachRowBinding(@NonNull final RelativeLayout rootView, @NonNull final BusAppButton deleteMsg, @NonNull final BusAppTextView notifData, @NonNull final BusAppTextView notifDate, @NonNull final BusAppTextView notifDay, @NonNull final RelativeLayout relNotif) {
        this.rootView = rootView;
        this.deleteMsg = deleteMsg;
        this.notifData = notifData;
        this.notifDate = notifDate;
        this.notifDay = notifDay;
        this.relNotif = relNotif;
    }
    
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Passing a null parent and false returns a detached root. With no parent, the XML root's
     * layout_ attributes get no LayoutParams until a caller attaches the view.
     */
    @NonNull
    public static AddDeleteMsgEachRowBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * parent only supplies layout params to the inflater, which never attaches the view. When
     * attachToParent is true the view is added explicitly, so a null parent then throws
     * NullPointerException at addView.
     */
    @NonNull
    public static AddDeleteMsgEachRowBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with false returns the layout's own root rather than the parent, which is the
        // view bind must cast and search.
        final View root = layoutInflater.inflate(R.layout.add_delete_msg_each_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static AddDeleteMsgEachRowBinding bind(@NonNull final View view) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.delete_msg;
        // Each lookup runs only after the one before it succeeds. For example, if delete_msg and
        // notif_data are found but notif_date is absent, the third check fails, notif_day and
        // rel_notif are never searched, and the exception names notif_date.
        final BusAppButton deleteMsg = ViewBindings.findChildViewById(view, id);
        if (deleteMsg != null) {
            id = R.id.notif_data;
            final BusAppTextView notifData = ViewBindings.findChildViewById(view, id);
            if (notifData != null) {
                id = R.id.notif_date;
                final BusAppTextView notifDate = ViewBindings.findChildViewById(view, id);
                if (notifDate != null) {
                    id = R.id.notif_day;
                    final BusAppTextView notifDay = ViewBindings.findChildViewById(view, id);
                    if (notifDay != null) {
                        id = R.id.rel_notif;
                        final RelativeLayout relNotif = ViewBindings.findChildViewById(view, id);
                        if (relNotif != null) {
                            // The cast assumes the layout's root is a RelativeLayout; a view of
                            // any other type throws ClassCastException here.
                            return new AddDeleteMsgEachRowBinding((RelativeLayout)view, deleteMsg, notifData, notifDate, notifDay, relNotif);
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returns null. getResourceName turns the int id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
