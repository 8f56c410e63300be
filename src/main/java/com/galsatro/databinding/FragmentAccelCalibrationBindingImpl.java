/*
 * Builds the fragment_accel_calibration binding by locating views through a static id-to-slot
 * table and passing them to the superclass constructor. Because the layout has no binding
 * expressions, the rebind cycle only clears a dirty flag. invalidateAll marks the binding dirty
 * and schedules a rebind, and executeBindings resets the flag.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

@SuppressWarnings("unchecked")
public class FragmentAccelCalibrationBindingImpl extends FragmentAccelCalibrationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to a slot in the array built by mapBindings; slot 0 is left for the
        // root, so the sixteen ids fill slots 1 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressbar, 1);
        sViewsWithIds.put(R.id.calibration_tips, 2);
        sViewsWithIds.put(R.id.img_accel_down, 3);
        sViewsWithIds.put(R.id.status_accel_down, 4);
        sViewsWithIds.put(R.id.img_accel_up, 5);
        sViewsWithIds.put(R.id.status_accel_up, 6);
        sViewsWithIds.put(R.id.img_accel_left, 7);
        sViewsWithIds.put(R.id.status_accel_left, 8);
        sViewsWithIds.put(R.id.img_accel_right, 9);
        sViewsWithIds.put(R.id.status_accel_right, 10);
        sViewsWithIds.put(R.id.img_accel_front, 11);
        sViewsWithIds.put(R.id.status_accel_front, 12);
        sViewsWithIds.put(R.id.img_accel_back, 13);
        sViewsWithIds.put(R.id.status_accel_back, 14);
        sViewsWithIds.put(R.id.btn_next, 15);
        sViewsWithIds.put(R.id.btn_cancel, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentAccelCalibrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 17 covers the root slot plus the sixteen mapped ids; a new view id needs both a
        // table entry and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentAccelCalibrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, so indices jump around; for example,
        // btnCancel is slot 16 and btnNext is slot 15.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the view, which is what
        // lets a later bind on the same root find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0 is the only flag used; setting it makes hasPendingBindings true until
        // executeBindings runs.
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
        // No observable fields are tracked (the local field count passed up is 0), so no change
        // ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to evaluate, so executing bindings just clears the dirty state under the
        // same lock used by invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
