/*
 * Concrete binding for the app settings layout, which holds no variables. Construction maps three
 * ids plus the root, feeds them to the base and marks one dirty bit. The rebind that follows only
 * resets that bit, so the binding never writes to its views.
 */
package com.galsatro.ch4ux.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.ch4ux.R;

public class Ch4uxFragmentAppSettingsBindingImpl extends Ch4uxFragmentAppSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.alarm_switch, 2);
        // The ids take slots 1 to 3 and the root takes slot 0, hence the size of 4 passed to
        // mapBindings below.
        sViewsWithIds.put(R.id.chart_show_switch, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public Ch4uxFragmentAppSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private Ch4uxFragmentAppSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order must match the base: the alarm switch comes from slot 2, the chart switch from
        // slot 3 and the close button from slot 1.
        super(bindingComponent, root, 0
            , (com.galsatro.uxsdk.widget.core.SwitcherCell) bindings[2]
            , (com.galsatro.uxsdk.widget.core.SwitcherCell) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1 and asks for a rebind, replacing the all-ones initial value.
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
            // Any set bit means a rebind is still owed; after executeBindings runs, the flags are
            // 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
        // No observable fields are registered, so no change ever triggers a rebind.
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
