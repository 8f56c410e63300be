/*
 * Connects an inflated 2D mapping fragment layout to references for its views. The static table
 * gives ten view ids the slots 1 to 10. The public constructor has mapBindings walk the view tree
 * into an 11-slot array, and the private constructor hands those slots to the superclass and marks
 * the binding dirty. The layout has no variables and no observed fields, so the dirty flag only
 * records that a rebind was requested, and executeBindings just clears it.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentMapping2dBindingImpl extends FragmentMapping2dBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots must be unique and below the 11 passed to mapBindings, because slot 0 is kept for
        // the root view; a reused slot would leave one view out of the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_waypoints_edit, 1);
        sViewsWithIds.put(R.id.delete_waypoint, 2);
        sViewsWithIds.put(R.id.switch_start_end, 3);
        sViewsWithIds.put(R.id.mission_edit, 4);
        sViewsWithIds.put(R.id.mission_control, 5);
        sViewsWithIds.put(R.id.start_resume, 6);
        sViewsWithIds.put(R.id.stop, 7);
        sViewsWithIds.put(R.id.mission_info, 8);
        sViewsWithIds.put(R.id.mapping2d_setting, 9);
        sViewsWithIds.put(R.id.fragment, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMapping2dBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the highest slot, 10, plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMapping2dBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 2
        // (delete_waypoint) is passed first and slot 10 (fragment) second. Each cast must match
        // the view's class in the layout or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (com.galsatro.ui.widget.mission.MissionEditWidget) bindings[4]
            , (com.galsatro.mission.widget.WidgetMissionInfoBar) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root, so the view no longer
        // carries layout bookkeeping.
        this.mboundView0.setTag(null);
        // Stores this binding in the root's tag so it can be looked up again from the view alone.
        setRootTag(root);
        // The dirty field starts with every bit set; this narrows it to the single bit 1 and
        // schedules a first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because only one flag bit is ever used.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored for any id, and true comes back regardless.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to the superclass, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are evaluated; clearing the flag is what makes hasPendingBindings
            // return false after a pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
