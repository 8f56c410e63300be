/*
 * Binds the fragment_waypoint_v2 view tree to the FragmentWaypointV2Binding fields. It has no
 * layout variables or expressions. mapBindings fills an 11-slot array: slot 0 is the root
 * ConstraintLayout, and slots 1 to 10 come from sViewsWithIds. The constructor casts each slot
 * into the superclass in field order, tags the root and schedules a first pass. mDirtyFlags tracks
 * whether a pass is pending: invalidateAll sets it, and executeBindings clears it under the same
 * lock.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentWaypointV2BindingImpl extends FragmentWaypointV2Binding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot index. For example, R.id.fragment maps to 10 and is read back as
        // bindings[10] for the fragment parameter.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_waypoints_edit, 1);
        sViewsWithIds.put(R.id.delete_waypoint, 2);
        sViewsWithIds.put(R.id.switch_start_end, 3);
        sViewsWithIds.put(R.id.mission_edit, 4);
        sViewsWithIds.put(R.id.mission_control, 5);
        sViewsWithIds.put(R.id.start_resume, 6);
        sViewsWithIds.put(R.id.stop, 7);
        sViewsWithIds.put(R.id.mission_info, 8);
        sViewsWithIds.put(R.id.waypoints_setting, 9);
        sViewsWithIds.put(R.id.fragment, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts at -1, all bits set, so hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentWaypointV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 must exceed the highest slot, 10; slot 0 is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentWaypointV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to fit the superclass parameter order. For example,
        // deleteWaypoint comes first but is bindings[2], since R.id.delete_waypoint maps to 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (com.galsatro.ui.widget.mission.MissionEditWidget) bindings[4]
            , (com.galsatro.mission.widget.WidgetMissionInfoBar) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag once this binding owns the tree.
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since nothing but a full invalidation ever marks the
                // binding dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The result is true until executeBindings sets the flag back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId and keeps nothing, since the layout defines no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count is 0, so there are no field changes to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A pass has no expressions to evaluate and only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
