/*
 * Builds the concrete binding for fragment_custom_data. A static table gives each view with an id
 * its own slot, mapBindings fills an array of those slots from the inflated tree, and the private
 * constructor casts each slot into a superclass field. The class binds no variables or observable
 * fields, so the dirty-flag cycle of invalidateAll, requestRebind and executeBindings only sets
 * and clears a flag.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentCustomDataBindingImpl extends FragmentCustomDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root ConstraintLayout, so the ids take 1 through 10, and
        // mapBindings is asked for an array of 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.spinner, 2);
        sViewsWithIds.put(R.id.udp_config, 3);
        sViewsWithIds.put(R.id.udp_url, 4);
        sViewsWithIds.put(R.id.mqtt_config, 5);
        sViewsWithIds.put(R.id.mqtt_url, 6);
        sViewsWithIds.put(R.id.mqtt_anonymous, 7);
        sViewsWithIds.put(R.id.mqtt_user_name, 8);
        sViewsWithIds.put(R.id.mqtt_password, 9);
        sViewsWithIds.put(R.id.save, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCustomDataBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCustomDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. Slots are cast in the superclass
        // parameter order, so mqttAnonymous, the second argument, comes from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (com.galsatro.uxsdk.view.HEQSpinner) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's own tag, then setRootTag records this binding on the root view so it
        // can later be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the single flag used. The lock keeps this write consistent with
                // executeBindings clearing the flag on another thread.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all 64 bits set (-1L). The constructor's invalidateAll makes
            // it 1 and executeBindings makes it 0, so this returns true until the first pass has
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and keeps no value; the class has no variable fields to
            // assign.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to push into views, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
