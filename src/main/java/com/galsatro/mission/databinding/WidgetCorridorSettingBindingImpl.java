/*
 * Locates the views of widget_corridor_setting and connects them to the abstract binding's fields.
 * A static table maps each view id to a slot. The constructor has mapBindings fill an array from
 * the inflated hierarchy, then passes the array's entries to the superclass in field order. The
 * layout has no variables, so the dirty-flag cycle only marks a rebind as pending and then clears
 * it, without changing any view.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public class WidgetCorridorSettingBindingImpl extends WidgetCorridorSettingBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots run 1 to 25 because slot 0
        // holds the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loiter_group, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.help, 3);
        sViewsWithIds.put(R.id.waypoint_main, 4);
        sViewsWithIds.put(R.id.altitude, 5);
        sViewsWithIds.put(R.id.altitude_input, 6);
        sViewsWithIds.put(R.id.lat_label, 7);
        sViewsWithIds.put(R.id.lat, 8);
        sViewsWithIds.put(R.id.lon_label, 9);
        sViewsWithIds.put(R.id.lon, 10);
        sViewsWithIds.put(R.id.front_overlap, 11);
        sViewsWithIds.put(R.id.side_overlap, 12);
        sViewsWithIds.put(R.id.turnaround, 13);
        sViewsWithIds.put(R.id.tv_space, 14);
        sViewsWithIds.put(R.id.width, 15);
        sViewsWithIds.put(R.id.intercrop, 16);
        sViewsWithIds.put(R.id.survey_area, 17);
        sViewsWithIds.put(R.id.behavior_title, 18);
        sViewsWithIds.put(R.id.spinner_title, 19);
        sViewsWithIds.put(R.id.behavior_type, 20);
        sViewsWithIds.put(R.id.spinner_pan, 21);
        sViewsWithIds.put(R.id.type_rtl, 22);
        sViewsWithIds.put(R.id.type_land, 23);
        sViewsWithIds.put(R.id.base_title, 24);
        sViewsWithIds.put(R.id.interval, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WidgetCorridorSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the array size: the root at slot 0 plus the 25 id slots registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private WidgetCorridorSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each entry is cast to the type of the matching parameter. For example, base_title is in
        // slot 24 and is the third argument, because baseTitle comes third alphabetically. A
        // localFieldCount of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.EditText) bindings[25]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.EditText) bindings[15]
            );
        // The root ConstraintLayout is always in slot 0, separate from the id table.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so the binding can be found from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules a first pass through executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0, the only flag listed in the mapping below.
                mDirtyFlags = 0x1L;
        }
        // Schedules a later pass that calls executeBindings, instead of binding immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means a rebind has been requested but executeBindings has not yet
            // cleared it.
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
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags: no expression in this layout reads data, so no view is
            // updated.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered and no field change can
        // trigger a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
