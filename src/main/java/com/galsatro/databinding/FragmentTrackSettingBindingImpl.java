/*
 * Binds the fragment_track_setting view tree to the FragmentTrackSettingBinding fields. It has no
 * layout variables or expressions. The constructor calls mapBindings, which walks the root and
 * fills a 12-slot array: slot 0 is the root NestedScrollView, and slots 1 to 11 hold the views
 * listed in sViewsWithIds. It then casts each slot into the superclass constructor. mDirtyFlags
 * tracks whether a rebind is pending: invalidateAll sets it and schedules requestRebind, and
 * executeBindings clears it. Access to the flag is synchronized on the binding.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentTrackSettingBindingImpl extends FragmentTrackSettingBinding  {

    /**
     * Stays null because the layout embeds no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. For example, R.id.track_yaw_p goes
        // to 11, which the private constructor reads as bindings[11].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.track_type, 2);
        sViewsWithIds.put(R.id.track_speed, 3);
        sViewsWithIds.put(R.id.track_pitch_max, 4);
        sViewsWithIds.put(R.id.layout_advance, 5);
        sViewsWithIds.put(R.id.text_advance, 6);
        sViewsWithIds.put(R.id.icon_advance, 7);
        sViewsWithIds.put(R.id.divide_advance, 8);
        sViewsWithIds.put(R.id.track_advance_tips, 9);
        sViewsWithIds.put(R.id.track_roll_p, 10);
        sViewsWithIds.put(R.id.track_yaw_p, 11);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Starts as -1 (all bits set), so the binding counts as pending from construction until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public FragmentTrackSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 12 must exceed the highest slot, 11, in sViewsWithIds; slot 0 holds
        // the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentTrackSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts pair each slot with the superclass parameter order: bindings[1] is close
        // because R.id.close maps to 1. A wrong index or type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (com.galsatro.ui.widget.track.TrackPitchMaxCell) bindings[4]
            , (com.galsatro.ui.widget.track.TrackRollProportionCell) bindings[10]
            , (com.galsatro.ui.widget.track.TrackSpeedCell) bindings[3]
            , (com.galsatro.ui.widget.track.TrackTypeCell) bindings[2]
            , (com.galsatro.ui.widget.track.TrackYawProportionCell) bindings[11]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the layout tag on the root view now that this binding has claimed it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one dirty bit is used, because the layout has no variables to track
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings resets the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no change triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, a binding pass only marks the state clean.
            mDirtyFlags = 0;
        }
    }
}
