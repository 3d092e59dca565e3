/*
 * Binds the firebase_topic_layout tree, a ConstraintLayout root holding an animation container, a
 * LottieAnimationView and two TextViews. inflate builds the tree and passes the root to bind. bind
 * uses the root itself as clTopicMain and then finds four children by id before constructing the
 * binding. Any instance therefore has every field set, and two of those fields point at the same
 * root view.
 */
package com.lanrinia.world.parentapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrinia.world.parentapp.R;

public final class FirebaseTopicLayoutBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Refers to the same ConstraintLayout object as rootView, so changes made through either field
     * affect one view.
     */
    @NonNull
    public final ConstraintLayout clTopicMain;
    @NonNull
    public final LinearLayout llAnim;
    @NonNull
    public final LottieAnimationView lotteAnim;
    @NonNull
    public final TextView tvInfo;
    @NonNull
    public final TextView tvSuccessMsg;
    
    private FirebaseTopicLayoutBinding(@NonNull final ConstraintLayout rootView, @NonNull final ConstraintLayout clTopicMain, @NonNull final LinearLayout llAnim, @NonNull final LottieAnimationView lotteAnim, @NonNull final TextView tvInfo, @NonNull final TextView tvSuccessMsg) {
        this.rootView = rootView;
        this.clTopicMain = clTopicMain;
        this.llAnim = llAnim;
        this.lotteAnim = lotteAnim;
        this.tvInfo = tvInfo;
        this.tvSuccessMsg = tvSuccessMsg;
    }
    
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    
    @NonNull
    public static FirebaseTopicLayoutBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // A null parent and false return the root detached, without LayoutParams taken from a
        // parent.
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * A true attachToParent attaches through parent.addView, so parent must then be non-null.
     */
    @NonNull
    public static FirebaseTopicLayoutBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // false ensures root is the layout's own ConstraintLayout rather than parent, since bind
        // uses it as clTopicMain.
        final View root = layoutInflater.inflate(R.layout.firebase_topic_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static FirebaseTopicLayoutBinding bind(@NonNull final View view) {
        // the root view itself is the clTopicMain layout
        final ConstraintLayout clTopicMain = (ConstraintLayout)view;
        // id tracks the view being looked up so the error names the missing one
        int id = R.id.llAnim;
        // The cast above runs before any lookup, so a root of the wrong type throws
        // ClassCastException even when children are missing. Lookups then stop at the first miss.
        // For example, if llAnim and lotteAnim are found but tvInfo is not, tvSuccessMsg is never
        // searched and the message names tvInfo.
        final LinearLayout llAnim = ViewBindings.findChildViewById(view, id);
        if (llAnim != null) {
            id = R.id.lotteAnim;
            final LottieAnimationView lotteAnim = ViewBindings.findChildViewById(view, id);
            if (lotteAnim != null) {
                id = R.id.tvInfo;
                final TextView tvInfo = ViewBindings.findChildViewById(view, id);
                if (tvInfo != null) {
                    id = R.id.tvSuccessMsg;
                    final TextView tvSuccessMsg = ViewBindings.findChildViewById(view, id);
                    if (tvSuccessMsg != null) {
                        // The same view object is passed twice, once as the root and once as
                        // clTopicMain.
                        return new FirebaseTopicLayoutBinding((ConstraintLayout)view, clTopicMain, llAnim, lotteAnim, tvInfo, tvSuccessMsg);
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null; the message names that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
