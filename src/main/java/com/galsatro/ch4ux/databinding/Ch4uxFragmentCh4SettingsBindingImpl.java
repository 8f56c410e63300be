/*
 * Concrete binding for the payload settings layout. mapBindings collects five views by id plus the
 * root, the base receives them in its own order, and one dirty bit is kept. The layout has no
 * variables, so setVariable accepts anything and the scheduled rebind only clears the bit.
 */
package com.galsatro.ch4ux.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.ch4ux.R;

public class Ch4uxFragmentCh4SettingsBindingImpl extends Ch4uxFragmentCh4SettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dcl_ch4_app_setting, 1);
        sViewsWithIds.put(R.id.dcl_config_mode, 2);
        sViewsWithIds.put(R.id.swing_mode, 3);
        sViewsWithIds.put(R.id.swing_switch, 4);
        // child_fragment is slot 5 although it is the first base argument; the array is 6 long
        // because slot 0 is the root.
        sViewsWithIds.put(R.id.child_fragment, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public Ch4uxFragmentCh4SettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private Ch4uxFragmentCh4SettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The remap works like this: slot 5 becomes childFragment, slots 1 and 2 become the two
        // text rows, and slots 3 and 4 become the swing cells.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.galsatro.ch4ux.widget.SwingModeCell) bindings[3]
            , (com.galsatro.ch4ux.widget.SwingSwitchCell) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the scheduled rebind sees a fully built binding.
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
        // Returns false only after executeBindings has zeroed the flags.
        return false;
    }

    /**
     * The layout declares no variables, so every id is accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered zero local fields, so there is nothing to observe.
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
