/*
 * Binds the battery calibration settings layout to typed view fields. mapBindings walks the
 * inflated tree once and fills a nine-slot array, with the root ConstraintLayout in slot 0 and the
 * views listed in sViewsWithIds in slots 1 to 8. The private constructor passes eight of them to
 * the parent and keeps the root. Nothing is observed or bound to data, so the dirty flag only
 * tracks whether a first rebind is still pending.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentBatteryCalibrationSettingBindingImpl extends FragmentBatteryCalibrationSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array; slot 0 is reserved for the
        // root, so the eight ids take slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.number_of_cells, 2);
        sViewsWithIds.put(R.id.full_voltage, 3);
        sViewsWithIds.put(R.id.empty_voltage, 4);
        sViewsWithIds.put(R.id.divider_voltage, 5);
        sViewsWithIds.put(R.id.calculate_voltage_divider, 6);
        sViewsWithIds.put(R.id.amps_per_voltage, 7);
        sViewsWithIds.put(R.id.calculate_amps_per_vol, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentBatteryCalibrationSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array size: the root plus eight ids, so adding an id to the table means
        // raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentBatteryCalibrationSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no LiveData or observable is watched. The casts follow the
        // parent constructor's argument order, not slot order: slot 7 is passed first.
        super(bindingComponent, root, 0
            , (com.galsatro.ui.widget.battery.calibration.BatteryAmpsPerVoltageCell) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (com.galsatro.ui.widget.battery.calibration.BatteryVoltageDividerCell) bindings[5]
            , (com.galsatro.ui.widget.battery.calibration.BatteryEmptyVoltageCell) bindings[4]
            , (com.galsatro.ui.widget.battery.calibration.BatteryFullVoltageCell) bindings[3]
            , (com.galsatro.ui.widget.battery.calibration.BatteryNumberOfCellsCell) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and schedules the first pass, which here only clears it again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value keeps hasPendingBindings true until executeBindings resets
                // it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views; clearing the flag is what lets hasPendingBindings
            // return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
