/*
 * Binds the mission check layout to typed views. A static table gives each view id a slot from 1
 * to 14, and mapBindings fills a 15-slot array from the inflated tree, with the root
 * ConstraintLayout in slot 0. The private constructor then casts each slot and hands the views to
 * the superclass. No variables or observed fields are bound, so one dirty flag word only records
 * whether a rebind is pending: invalidateAll sets it and executeBindings clears it.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public class FragmentMissionCheckBindingImpl extends FragmentMissionCheckBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.divide_title, 3);
        sViewsWithIds.put(R.id.mission_progress, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        sViewsWithIds.put(R.id.divide_drone_info, 6);
        sViewsWithIds.put(R.id.ll_setting, 7);
        sViewsWithIds.put(R.id.count, 8);
        sViewsWithIds.put(R.id.distance, 9);
        sViewsWithIds.put(R.id.cruise_speed, 10);
        sViewsWithIds.put(R.id.time, 11);
        sViewsWithIds.put(R.id.loss_behavior_type, 12);
        sViewsWithIds.put(R.id.finish_action, 13);
        sViewsWithIds.put(R.id.confirm, 14);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMissionCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 is slot 0 for the root plus the 14 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMissionCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the superclass
        // constructor's parameter order, not slot order, so close comes from slot 2 and confirm
        // from slot 14.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (com.galsatro.mission.widget.HorizontalProgress) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks root with this binding so the binding can be found from that view; invalidateAll
        // then schedules the first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is cleared, since there are no expressions to apply; hasPendingBindings
        // returns false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x1; any nonzero value
     * means a rebind is pending.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
