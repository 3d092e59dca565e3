/*
 * Gives typed access to the views of the bus_info_dialog layout. inflate builds the tree from XML
 * and hands its root to bind. bind checks ten child ids in a fixed order and only then builds the
 * binding from the root LinearLayout and every child it found. The constructor is private and bind
 * throws on the first missing id, so any instance that exists has all ten fields set. Because the
 * fields are final, a binding stays tied to the tree it was made from.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrinia.world.parentapp.R;

import helper.BusAppTextView;

/**
 * Holds eleven views: the root LinearLayout privately, behind getRoot, and ten children as public
 * final fields.
 */
public final class BusInfoDialogBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView assistantCall;
    @NonNull
    public final BusAppTextView assistantName;
    @NonNull
    public final BusAppTextView busNameHeading;
    @NonNull
    public final BusAppTextView busStatus;
    @NonNull
    public final RelativeLayout coverDropofflocation;
    @NonNull
    public final RelativeLayout coverPickuplocation;
    @NonNull
    public final ImageView driverCall;
    @NonNull
    public final BusAppTextView driverName;
    @NonNull
    public final BusAppTextView locationavailiable;
    @NonNull
    public final BusAppTextView pickDrop;
    
    /**
     * Only bind calls this, with arguments that have each passed a null check, so none of the
     * fields can be null.
     */
    private BusInfoDialogBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView assistantCall, @NonNull final BusAppTextView assistantName, @NonNull final BusAppTextView busNameHeading, @NonNull final BusAppTextView busStatus, @NonNull final RelativeLayout coverDropofflocation, @NonNull final RelativeLayout coverPickuplocation, @NonNull final ImageView driverCall, @NonNull final BusAppTextView driverName, @NonNull final BusAppTextView locationavailiable, @NonNull final BusAppTextView pickDrop) {
        this.rootView = rootView;
        this.assistantCall = assistantCall;
        this.assistantName = assistantName;
        this.busNameHeading = busNameHeading;
        this.busStatus = busStatus;
        this.coverDropofflocation = coverDropofflocation;
        this.coverPickuplocation = coverPickuplocation;
        this.driverCall = driverCall;
        this.driverName = driverName;
        this.locationavailiable = locationavailiable;
        this.pickDrop = pickDrop;
    }
    
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
    
    /**
     * Uses a null parent and false, so the root comes back detached, and its XML layout_
     * attributes are not turned into LayoutParams.
     */
    @NonNull
    public static BusInfoDialogBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * parent only lends layout params to the inflater, which never attaches the view. A true
     * attachToParent adds the view explicitly and then needs a non-null parent, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static BusInfoDialogBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // false makes inflate return the layout's own root instead of parent, so bind always gets
        // the LinearLayout it casts.
        final View root = layoutInflater.inflate(R.layout.bus_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static BusInfoDialogBinding bind(@NonNull final View view) {
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.assistant_call;
        // The ten lookups run in the order written. For example, with assistant_call through
        // cover_dropofflocation present but cover_pickuplocation absent, the sixth check fails,
        // the last four ids are never searched, and the exception names cover_pickuplocation.
        final ImageView assistantCall = ViewBindings.findChildViewById(view, id);
        if (assistantCall != null) {
            id = R.id.assistant_name;
            final BusAppTextView assistantName = ViewBindings.findChildViewById(view, id);
            if (assistantName != null) {
                id = R.id.bus_name_heading;
                final BusAppTextView busNameHeading = ViewBindings.findChildViewById(view, id);
                if (busNameHeading != null) {
                    id = R.id.bus_status;
                    final BusAppTextView busStatus = ViewBindings.findChildViewById(view, id);
                    if (busStatus != null) {
                        id = R.id.cover_dropofflocation;
                        final RelativeLayout coverDropofflocation = ViewBindings.findChildViewById(view, id);
                        if (coverDropofflocation != null) {
                            id = R.id.cover_pickuplocation;
                            final RelativeLayout coverPickuplocation = ViewBindings.findChildViewById(view, id);
                            if (coverPickuplocation != null) {
                                id = R.id.driver_call;
                                final ImageView driverCall = ViewBindings.findChildViewById(view, id);
                                if (driverCall != null) {
                                    id = R.id.driver_name;
                                    final BusAppTextView driverName = ViewBindings.findChildViewById(view, id);
                                    if (driverName != null) {
                                        // The field and the id share the spelling
                                        // locationavailiable. Renaming the id in the layout XML
                                        // means changing this R reference too, or the project will
                                        // not compile.
                                        id = R.id.locationavailiable;
                                        final BusAppTextView locationavailiable = ViewBindings.findChildViewById(view, id);
                                        if (locationavailiable != null) {
                                            id = R.id.pick_drop;
                                            final BusAppTextView pickDrop = ViewBindings.findChildViewById(view, id);
                                            if (pickDrop != null) {
                                                // The cast requires the layout root to be a
                                                // LinearLayout; a view of another type throws
                                                // ClassCastException even after every child was
                                                // found.
                                                return new BusInfoDialogBinding((LinearLayout)view, assistantCall, assistantName, busNameHeading, busStatus, coverDropofflocation, coverPickuplocation, driverCall, driverName, locationavailiable, pickDrop);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the first id whose lookup returned null, so getResourceName yields that
        // view's full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
