/*
 * Binds a layout of fifteen id-tagged views plus its ConstraintLayout root: two TextView controls,
 * six image views, a progress bar and six status text views. The public constructor has
 * mapBindings fill a sixteen-slot array. The private constructor casts slots 1 to 15, in ascending
 * order, into the superclass fields. mDirtyFlags is the only shared state: invalidateAll sets it
 * to 1 and requests a rebind, hasPendingBindings tests it and executeBindings clears it.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentApmAccelCalibrationBindingImpl extends FragmentApmAccelCalibrationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 to 15 in the order of these puts, and the casts below read them in the same
        // ascending order by type. Slots 1-2 are TextView, 3-8 ImageView, 9 ProgressBar and 10-15
        // TextView.
        sViewsWithIds.put(R.id.btn_cancel, 1);
        sViewsWithIds.put(R.id.btn_next, 2);
        sViewsWithIds.put(R.id.img_accel_back, 3);
        sViewsWithIds.put(R.id.img_accel_down, 4);
        sViewsWithIds.put(R.id.img_accel_front, 5);
        sViewsWithIds.put(R.id.img_accel_left, 6);
        sViewsWithIds.put(R.id.img_accel_right, 7);
        sViewsWithIds.put(R.id.img_accel_up, 8);
        sViewsWithIds.put(R.id.progressbar, 9);
        sViewsWithIds.put(R.id.status_accel_back, 10);
        sViewsWithIds.put(R.id.status_accel_down, 11);
        sViewsWithIds.put(R.id.status_accel_front, 12);
        sViewsWithIds.put(R.id.status_accel_left, 13);
        sViewsWithIds.put(R.id.status_accel_right, 14);
        // For example, status_accel_up takes slot 15, the last TextView handed to the superclass.
        sViewsWithIds.put(R.id.status_accel_up, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentApmAccelCalibrationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is one past the highest slot, 15, with slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentApmAccelCalibrationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared once mapBindings has located the view.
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
        boolean variableSet = true;
            // This layout has no variables, so every id is accepted without storing anything.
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
