/*
 * Concrete binding for fragment_map_setting. A static table gives each of twelve view ids a slot,
 * and the public constructor has mapBindings fill a thirteen-slot array with the root LinearLayout
 * in slot 0 and the named views after it. The private constructor reorders those slots into the
 * superclass parameter order, clears the root's tag, registers the binding on the root and
 * requests a first rebind. No variables or observable fields exist, so executeBindings only resets
 * the dirty flag set by invalidateAll.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsatro.R;

public class FragmentMapSettingBindingImpl extends FragmentMapSettingBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    static {
        sIncludes = null;
        // Slot numbers follow the order of the views in the layout; for example, R.id.cache_size
        // takes slot 11, which becomes the cacheSize argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.offline, 2);
        sViewsWithIds.put(R.id.group_a_map, 3);
        sViewsWithIds.put(R.id.a_map_check, 4);
        sViewsWithIds.put(R.id.group_google_map, 5);
        sViewsWithIds.put(R.id.google_map_tips, 6);
        sViewsWithIds.put(R.id.google_map_check, 7);
        sViewsWithIds.put(R.id.group_mapbox, 8);
        sViewsWithIds.put(R.id.map_box_check, 9);
        sViewsWithIds.put(R.id.group_cache_size, 10);
        sViewsWithIds.put(R.id.cache_size, 11);
        sViewsWithIds.put(R.id.clear_cache, 12);
    }

    public FragmentMapSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root in slot 0 plus twelve ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentMapSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields; then the slots in name order. Slot 4 (a_map_check) is first as
        // aMapCheck, slot 1 (back) is second, and slot 2 (offline) is last. A view of another type
        // fails the cast with ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the root's layout tag once mapping has used it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with the single flag and schedules a
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Queues executeBindings instead of calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction or invalidateAll until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without keeping the value; the layout has no variables
        // to set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, no change ever requires a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so only the dirty state is cleared.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
