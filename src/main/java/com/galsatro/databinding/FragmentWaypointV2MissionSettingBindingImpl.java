package com.galsatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

/**
 * Binding for a layout with no expressions: the constructor maps the root and nine id-bearing
 * views once, and after that a rebind pass only clears the dirty flag.
 */
public class FragmentWaypointV2MissionSettingBindingImpl extends FragmentWaypointV2MissionSettingBinding {

    /**
     * Without included layouts, mapBindings creates no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot in the bindings array; slot 0 belongs to the root, so the nine ids
     * take slots 1 to 9.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.mission_tab, 2);
        sViewsWithIds.put(R.id.waypoint_tab, 3);
        sViewsWithIds.put(R.id.mission_name, 4);
        sViewsWithIds.put(R.id.drone_type, 5);
        sViewsWithIds.put(R.id.mission_speed, 6);
        sViewsWithIds.put(R.id.mission_height, 7);
        sViewsWithIds.put(R.id.finish_action, 8);
        sViewsWithIds.put(R.id.loss_signal_action, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWaypointV2MissionSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 is the root plus the nine id slots; for example, the view with
        // R.id.drone_type lands in slot 5 and becomes droneType.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentWaypointV2MissionSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order, so finishAction reads
        // slot 8 before missionHeight reads slot 7. A misordered line either fails its cast or
        // wires the wrong view. The 0 declares no observable fields.
        super(bindingComponent, root, 0
            , (com.galsatro.ui.widget.mission.DroneTypeCell) bindings[5]
            , (com.galsatro.ui.widget.mission.MissionFinishActionCell) bindings[8]
            , (com.galsatro.ui.widget.mission.MissionLossSignalActionCell) bindings[9]
            , (com.galsatro.ui.widget.mission.MissionHeightEditCell) bindings[7]
            , (android.widget.EditText) bindings[4]
            , (com.galsatro.ui.widget.mission.MissionSpeedSeekBarCell) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag the layout put on the root for mapping, leaving the tag free.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding can later find it from
        // the view.
        setRootTag(root);
        // Schedules a first pass, even though there are no view values to set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used; it replaces the all-ones value the field starts with.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pass was requested but executeBindings has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is reported as accepted and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll means hasPendingBindings reads false
            // after this pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
