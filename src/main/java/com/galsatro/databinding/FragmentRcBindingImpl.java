/*
 * Locates the ConstraintLayout root and ten views with ids in one pass, then passes the ten to the
 * parent in field order and keeps one dirty flag. The layout has no variables or expressions, so
 * executing bindings only clears that flag, and hasPendingBindings reports true only until then.
 */
package com.galsatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentRcBindingImpl extends FragmentRcBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Assigns each id a slot in the bindings array, 1 to 10; slot 0 is the root, which is not
        // looked up by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.title_joystick_mode, 2);
        sViewsWithIds.put(R.id.group_mode, 3);
        sViewsWithIds.put(R.id.mode_america, 4);
        sViewsWithIds.put(R.id.mode_japan, 5);
        sViewsWithIds.put(R.id.divider_mode, 6);
        sViewsWithIds.put(R.id.frequency_point, 7);
        sViewsWithIds.put(R.id.rc_channel, 8);
        sViewsWithIds.put(R.id.pair, 9);
        sViewsWithIds.put(R.id.child_fragment, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentRcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length: ten id slots plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentRcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts pick slots out of order to match the parent's parameters. For example,
        // childFragment is the first view argument and reads bindings[10], the slot of
        // R.id.child_fragment, while title reads bindings[1]. The slot number and the cast type
        // must both agree with the map above, or construction throws.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[10]
            , (android.view.View) bindings[6]
            , (com.galsatro.uxsdk.widget.rc.RCFrequencyPointCell) bindings[7]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (com.galsatro.uxsdk.widget.rc.RCChannelLineChart) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The root is kept here because it has no public field; clearing its plain tag follows the
        // mapBindings pass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes after every field is set, so the rebind it requests runs against a finished
        // object.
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
        // Nothing is bound, so the only effect is to reset the flag that invalidateAll set to 0x1.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
