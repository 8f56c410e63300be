/*
 * Concrete binding for the pre-flight layout. A static table gives each of twenty view ids a slot,
 * and mapBindings fills a 21-slot array from the inflated tree, with the root ConstraintLayout in
 * slot 0. The private constructor casts the slots into FragmentMissionPreflightBinding's parameter
 * order. With no variables or observed fields, the dirty flag word only records that a rebind is
 * pending: invalidateAll sets it, and executeBindings clears it without touching any view.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public class FragmentMissionPreflightBindingImpl extends FragmentMissionPreflightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot must be unique and below 21. For example, R.id.battery_status maps to slot 9,
        // which the constructor casts to TextView and passes as the first view argument,
        // batteryStatus.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.divide_title, 3);
        sViewsWithIds.put(R.id.cl_drone, 4);
        sViewsWithIds.put(R.id.ll_drone_info, 5);
        sViewsWithIds.put(R.id.img_home, 6);
        sViewsWithIds.put(R.id.home_status, 7);
        sViewsWithIds.put(R.id.img_battery, 8);
        sViewsWithIds.put(R.id.battery_status, 9);
        sViewsWithIds.put(R.id.img_gps, 10);
        sViewsWithIds.put(R.id.satellite_status, 11);
        sViewsWithIds.put(R.id.divide_drone_info, 12);
        sViewsWithIds.put(R.id.ll_setting, 13);
        sViewsWithIds.put(R.id.rtl_height, 14);
        sViewsWithIds.put(R.id.far_limit, 15);
        sViewsWithIds.put(R.id.loss_behavior_type, 16);
        sViewsWithIds.put(R.id.finish_action, 17);
        sViewsWithIds.put(R.id.mapping_style, 18);
        sViewsWithIds.put(R.id.cruise_speed, 19);
        sViewsWithIds.put(R.id.confirm, 20);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMissionPreflightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is slot 0 for the root plus the twenty mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentMissionPreflightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in the superclass constructor's order, alphabetical by field, not by slot.
        // For example, clDrone is slot 4 but the second view argument, and confirm is slot 20 but
        // the fourth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag leaves the root marked with this
        // binding, so the binding can be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of the 64-bit flag share the instance lock, so hasPendingBindings and
        // executeBindings never see a half-written value from another thread.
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
        // The 0 passed as the local field count means nothing is observed, so no field change can
        // trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flag is only cleared, because no expressions exist to push into the views.
            mDirtyFlags = 0;
        }
    }
    /**
     * The flag starts with all bits set, and the constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
