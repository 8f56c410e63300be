/*
 * Finds ten id-tagged views plus the ConstraintLayout root in one mapBindings pass and hands them
 * to FragmentApmCompassCalibrationBinding. Slot numbers here follow the order in which the ids are
 * put, while the superclass takes its arguments alphabetically, so the private constructor picks
 * slots out of sequence. The dirty-flag word is the only other state: invalidateAll sets it,
 * hasPendingBindings tests it and executeBindings zeroes it.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentApmCompassCalibrationBindingImpl extends FragmentApmCompassCalibrationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressbar, 1);
        sViewsWithIds.put(R.id.compass_calibration_status, 2);
        sViewsWithIds.put(R.id.cal_status, 3);
        sViewsWithIds.put(R.id.img_compass_left, 4);
        sViewsWithIds.put(R.id.status_compass_left, 5);
        sViewsWithIds.put(R.id.img_compass_front, 6);
        sViewsWithIds.put(R.id.status_compass_front, 7);
        sViewsWithIds.put(R.id.img_compass_down, 8);
        sViewsWithIds.put(R.id.status_compass_down, 9);
        // btn_cancel takes the last slot, 10, yet it is the first superclass argument. Changing a
        // number here means changing the matching bindings index below.
        sViewsWithIds.put(R.id.btn_cancel, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentApmCompassCalibrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root slot plus ten ids. A smaller count would leave no slot for btn_cancel at
        // index 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentApmCompassCalibrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match sViewsWithIds and each cast must match the view's class, or
        // construction throws. For example, bindings[8] is img_compass_down, passed as
        // imgCompassDown.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // There is nothing to store, since the layout declares no variables, and any id is
        // reported as set.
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
