package com.galsatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

/**
 * Binding for a layout with no expressions: the constructor maps the root and fifteen id-bearing
 * views once, and afterwards a rebind does nothing but clear the dirty flag.
 */
public class FragmentWaypointV2WaypointSettingBindingImpl extends FragmentWaypointV2WaypointSettingBinding {

    /**
     * No included layouts, so no child bindings are created during mapping.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns each id a slot in the bindings array; slot 0 is the root, so the fifteen ids fill
     * slots 1 to 15.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.mission_tab, 2);
        sViewsWithIds.put(R.id.previous_waypoint, 3);
        sViewsWithIds.put(R.id.number, 4);
        sViewsWithIds.put(R.id.next_waypoint, 5);
        sViewsWithIds.put(R.id.title_height, 6);
        sViewsWithIds.put(R.id.height, 7);
        sViewsWithIds.put(R.id.title_latitude, 8);
        sViewsWithIds.put(R.id.latitude, 9);
        sViewsWithIds.put(R.id.title_longitude, 10);
        sViewsWithIds.put(R.id.longitude, 11);
        sViewsWithIds.put(R.id.left_arrow, 12);
        sViewsWithIds.put(R.id.right_arrow, 13);
        sViewsWithIds.put(R.id.up_arrow, 14);
        sViewsWithIds.put(R.id.down_arrow, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWaypointV2WaypointSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus the fifteen ids; for example, R.id.latitude is put in slot 9 and
        // later cast to the EditText latitude.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentWaypointV2WaypointSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the parent's alphabetical parameter order, so downArrow comes from
        // slot 15 and height from slot 7; zero observable fields are declared.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[15]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.EditText) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the marker tag the layout gave the root, so the tag can hold other data.
        this.mboundView0.setTag(null);
        // Records this binding as the root's tag, which is how DataBindingUtil.getBinding(root)
        // finds it later.
        setRootTag(root);
        // Forces an initial pass, even though executeBindings has no view values to set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single flag this binding uses; it replaces the all-ones starting
                // value given at declaration.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // A nonzero flag means a pass has been requested but executeBindings has not run
                // yet.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so any id is reported as set and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock keeps invalidateAll and hasPendingBindings consistent with
            // this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
