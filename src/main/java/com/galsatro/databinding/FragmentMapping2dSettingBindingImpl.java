/*
 * Fills the eleven view fields of the settings binding from an inflated fragment_mapping2d_setting
 * tree. A static table gives each id a slot from 1 to 11. The public constructor runs mapBindings
 * over the root into a 12-slot array, and the private one passes the slots to the superclass, then
 * marks the binding dirty. There are no variables or observed fields, so a rebind only resets the
 * dirty flag.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.widget.mission.DroneTypeCell;
import com.galsatro.ui.widget.mission.FrontOverlapSeekBarCell;
import com.galsatro.ui.widget.mission.MissionFinishActionCell;
import com.galsatro.ui.widget.mission.MissionHeightEditCell;
import com.galsatro.ui.widget.mission.MissionLossSignalActionCell;
import com.galsatro.ui.widget.mission.MissionSpeedSeekBarCell;
import com.galsatro.ui.widget.mission.SideOverlapSeekBarCell;
import com.galsatro.ui.widget.mission.SurveyAngleSeekBarCell;

public class FragmentMapping2dSettingBindingImpl extends FragmentMapping2dSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot is an index into the array from mapBindings. Reusing a slot, or going past 11,
        // would leave a field with the wrong view or with none.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.mission_tab, 2);
        sViewsWithIds.put(R.id.mission_name, 3);
        sViewsWithIds.put(R.id.drone_type, 4);
        sViewsWithIds.put(R.id.mission_speed, 5);
        sViewsWithIds.put(R.id.mission_height, 6);
        sViewsWithIds.put(R.id.survey_angle, 7);
        sViewsWithIds.put(R.id.front_overlap, 8);
        sViewsWithIds.put(R.id.side_overlap, 9);
        sViewsWithIds.put(R.id.finish_action, 10);
        sViewsWithIds.put(R.id.loss_signal_action, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMapping2dSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                               @NonNull View root) {
        // 12 covers slots 0 to 11, with slot 0 for the root ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMapping2dSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are picked in the superclass parameter order. For example, droneType gets slot 4
        // (R.id.drone_type) and title gets slot 1 (R.id.title). A cast that disagrees with the
        // layout throws ClassCastException here.
        super(bindingComponent, root, 0
            , (DroneTypeCell) bindings[4]
            , (MissionFinishActionCell) bindings[10]
            , (FrontOverlapSeekBarCell) bindings[8]
            , (MissionLossSignalActionCell) bindings[11]
            , (MissionHeightEditCell) bindings[6]
            , (EditText) bindings[3]
            , (MissionSpeedSeekBarCell) bindings[5]
            , (TextView) bindings[2]
            , (SideOverlapSeekBarCell) bindings[9]
            , (SurveyAngleSeekBarCell) bindings[7]
            , (LinearLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the marker tag mapBindings relied on to find the root.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be retrieved later from that view.
        setRootTag(root);
        // Replaces the all-ones starting value of the flag with 1 and queues one binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 1 is meaningful here, so assignment suffices.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value set
            // before the constructor body runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ignores the variable for every id and still reports true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change that needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to push into the views; resetting the flag ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
