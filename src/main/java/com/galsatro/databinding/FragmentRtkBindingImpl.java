/*
 * Binds a layout with a ConstraintLayout root to ten child views found by id and passes them to
 * the parent class. The views are TextViews plus SwitcherCell and NormalEditCell views. The id
 * table decides each view's slot in the array that mapBindings fills, and the private constructor
 * casts every slot to its expected type. invalidateAll then flags a pending pass. No variables or
 * observable fields are bound, so executeBindings only clears mDirtyFlags, the flag
 * hasPendingBindings reads under the object's lock.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentRtkBindingImpl extends FragmentRtkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so these ids fill slots 1 to 10; username at 10 becomes
        // bindings[10], cast to NormalEditCell. A view whose type differs from its cast fails with
        // ClassCastException in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clear, 1);
        sViewsWithIds.put(R.id.enable_rtk, 2);
        sViewsWithIds.put(R.id.host, 3);
        sViewsWithIds.put(R.id.mount_point, 4);
        sViewsWithIds.put(R.id.password, 5);
        sViewsWithIds.put(R.id.port, 6);
        sViewsWithIds.put(R.id.save, 7);
        sViewsWithIds.put(R.id.server_status_value, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.username, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentRtkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root plus the ten ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentRtkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.galsatro.uxsdk.widget.core.SwitcherCell) bindings[2]
            , (com.galsatro.uxsdk.widget.core.NormalEditCell) bindings[3]
            , (com.galsatro.uxsdk.widget.core.NormalEditCell) bindings[4]
            , (com.galsatro.uxsdk.widget.core.NormalEditCell) bindings[5]
            , (com.galsatro.uxsdk.widget.core.NormalEditCell) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.galsatro.uxsdk.widget.core.NormalEditCell) bindings[10]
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is watched, so a field change never requests a new pass.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The lock keeps this reset from interleaving with invalidateAll on another thread.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
