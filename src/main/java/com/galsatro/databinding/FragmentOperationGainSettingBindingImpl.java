/*
 * Locates the root NestedScrollView and the six views that have ids in a single pass, passes them
 * to the parent's constructor, and tracks one dirty flag. The layout declares no variables or
 * expressions, so a rebind only clears that flag.
 */
package com.galsatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentOperationGainSettingBindingImpl extends FragmentOperationGainSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so
        // these ids fill slots 1 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.max_ascent_speed, 2);
        sViewsWithIds.put(R.id.max_deascent_speed, 3);
        sViewsWithIds.put(R.id.max_horizon_speed, 4);
        sViewsWithIds.put(R.id.land_speed, 5);
        sViewsWithIds.put(R.id.max_brake_sensitivity, 6);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentOperationGainSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the size of the array that mapBindings fills: the root at index 0 plus the six
        // ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentOperationGainSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, not slot order, so each cast reads its own
        // slot. For example, landSpeed is the second view argument but reads bindings[5], the slot
        // given to R.id.land_speed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.galsatro.ui.widget.control.gain.LandSpeedCell) bindings[5]
            , (com.galsatro.ui.widget.control.gain.MaxUpSpeedCell) bindings[2]
            , (com.galsatro.ui.widget.control.gain.BrakeSensitivityCell) bindings[6]
            , (com.galsatro.ui.widget.control.gain.MaxDownSpeedCell) bindings[3]
            , (com.galsatro.ui.widget.control.gain.MaxHorizonSpeedCell) bindings[4]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, once every field is assigned; it replaces the all-ones initial flags with 0x1
        // and requests a rebind.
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
            // Reports pending work from construction until executeBindings sets the flag to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
