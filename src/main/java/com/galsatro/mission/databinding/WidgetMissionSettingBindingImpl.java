/*
 * Locates the views of widget_mission_setting and connects them to the abstract binding's fields.
 * It also accepts the menuEvent variable either by name id or through a typed setter. The
 * constructor builds an array of views from the inflated hierarchy using the id table, then
 * forwards the entries in field order. It then marks a rebind as pending. No expression reads the
 * variable, so executeBindings only clears the flags.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.BR;
import com.galsatro.mission.R;
import com.galsatro.mission.event.AirlineMenuEvent;

public class WidgetMissionSettingBindingImpl extends WidgetMissionSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to a slot in the bindings array; slots run 1 to 26 because slot 0
        // holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mission_start_main, 1);
        sViewsWithIds.put(R.id.all_altitude_value, 2);
        sViewsWithIds.put(R.id.ll_hover, 3);
        sViewsWithIds.put(R.id.all_hover_value, 4);
        sViewsWithIds.put(R.id.vehicle_info_title, 5);
        sViewsWithIds.put(R.id.vehicle_info_main, 6);
        sViewsWithIds.put(R.id.vehicle_info_tip, 7);
        sViewsWithIds.put(R.id.cruise_speed, 8);
        sViewsWithIds.put(R.id.seek_speed, 9);
        sViewsWithIds.put(R.id.tv_speed, 10);
        sViewsWithIds.put(R.id.all_hor_value, 11);
        sViewsWithIds.put(R.id.loss_title, 12);
        sViewsWithIds.put(R.id.loss_tip, 13);
        sViewsWithIds.put(R.id.loss_spinner_title, 14);
        sViewsWithIds.put(R.id.loss_behavior_type, 15);
        sViewsWithIds.put(R.id.loss_spinner_pan, 16);
        sViewsWithIds.put(R.id.loss_type_rtl, 17);
        sViewsWithIds.put(R.id.loss_type_continue, 18);
        sViewsWithIds.put(R.id.loss_type_land, 19);
        sViewsWithIds.put(R.id.loss_type_exit, 20);
        sViewsWithIds.put(R.id.behavior_title, 21);
        sViewsWithIds.put(R.id.spinner_title, 22);
        sViewsWithIds.put(R.id.behavior_type, 23);
        sViewsWithIds.put(R.id.spinner_pan, 24);
        sViewsWithIds.put(R.id.type_rtl, 25);
        sViewsWithIds.put(R.id.type_land, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WidgetMissionSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots in all: the root at slot 0 plus the 26 registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private WidgetMissionSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's alphabetical parameter order, not slot order. For
        // example, all_hor_value is in slot 11 but is the second argument, because allHorValue
        // sorts after allAltitudeValue. A localFieldCount of 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // The root ConstraintLayout always comes from slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 only; any non-zero value makes hasPendingBindings return true until
                // executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a rebind was requested and executeBindings has not yet cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the menuEvent id is accepted. Any other id returns false, which tells the caller
        // that this layout does not declare that variable.
        if (BR.menuEvent == variableId) {
            // The cast throws ClassCastException if the value passed is not null and not an
            // AirlineMenuEvent.
            setMenuEvent((com.galsatro.mission.event.AirlineMenuEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuEvent(@Nullable AirlineMenuEvent MenuEvent) {
        // Only stores the value: no dirty bit is set and no rebind is requested, and
        // executeBindings reads nothing from this field.
        this.mMenuEvent = MenuEvent;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every pending bit without touching any view, since no expression in this
            // layout uses the variable.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
