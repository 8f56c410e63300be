/*
 * Finds the NestedScrollView root and fourteen views that have ids in one pass, then hands them to
 * the parent in its field order and keeps a single dirty flag. No variables or expressions are
 * declared, so a rebind does nothing but clear the flag and report that no work is left.
 */
package com.galsatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentProductSelectBindingImpl extends FragmentProductSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to a slot in the bindings array. Slot 0 belongs to the root, so these
        // ids take slots 1 to 14, and the constructor reads them by these numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.group_k1pro, 2);
        sViewsWithIds.put(R.id.group_swan_en, 3);
        sViewsWithIds.put(R.id.group_e, 4);
        sViewsWithIds.put(R.id.group_nova, 5);
        sViewsWithIds.put(R.id.group_nova_4t, 6);
        sViewsWithIds.put(R.id.nova_4t, 7);
        sViewsWithIds.put(R.id.group_nova_3t, 8);
        sViewsWithIds.put(R.id.group_trio_640, 9);
        sViewsWithIds.put(R.id.group_scout_90, 10);
        sViewsWithIds.put(R.id.group_fpv, 11);
        sViewsWithIds.put(R.id.group_pnp, 12);
        sViewsWithIds.put(R.id.group_no_fc, 13);
        sViewsWithIds.put(R.id.group_custom, 14);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentProductSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: fourteen id slots plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentProductSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts reorder the slots into the parent's parameter order. For example, groupCustom is
        // the second view argument and reads bindings[14], while groupE reads bindings[4], the
        // slot mapped from R.id.group_e. A wrong index here would either throw a
        // ClassCastException or quietly swap two groups, since most slots are ConstraintLayouts.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            );
        // The root is not a named public field, so it is kept here; setTag(null) clears its plain
        // tag after mapBindings has finished with the tree.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later bind call on the same view can find it.
        setRootTag(root);
        // Called last, after every field is set, so that the requested rebind sees a finished
        // object; the flag becomes 0x1.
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
        // There is nothing to push to views; clearing the flag under the lock lets
        // hasPendingBindings report false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
