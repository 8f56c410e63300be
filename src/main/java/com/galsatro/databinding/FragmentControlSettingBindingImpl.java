/*
 * Connects the control settings layout to a ControlSettingViewModel and enables the calibration
 * rows only while its flightConnect LiveData holds true. setViewModel stores the model, sets bit
 * 0x2 and requests a rebind. executeBindings then reads flightConnect, observes it as local field
 * 0, and sets enabled on six rows from its value. Each later change of flightConnect comes back
 * through onFieldChange, which sets bit 0x1 and requests another pass.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class FragmentControlSettingBindingImpl extends FragmentControlSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Table order gives slot numbers 1 to 16; slot 0 is the root ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calibration_compass, 1);
        sViewsWithIds.put(R.id.status_compass, 2);
        sViewsWithIds.put(R.id.calibration_accel, 3);
        sViewsWithIds.put(R.id.status_accel, 4);
        sViewsWithIds.put(R.id.icon_advance, 5);
        sViewsWithIds.put(R.id.layout_advance, 6);
        sViewsWithIds.put(R.id.calibration_gyroscope, 7);
        sViewsWithIds.put(R.id.status_gyroscope, 8);
        sViewsWithIds.put(R.id.calibration_horizontal_level, 9);
        sViewsWithIds.put(R.id.status_horizontal_level, 10);
        sViewsWithIds.put(R.id.title_airspeed, 11);
        sViewsWithIds.put(R.id.calibration_air, 12);
        sViewsWithIds.put(R.id.status_airspeed, 13);
        sViewsWithIds.put(R.id.layout_track_setting, 14);
        sViewsWithIds.put(R.id.layout_battery_calibration, 15);
        sViewsWithIds.put(R.id.child_fragment, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentControlSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus sixteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentControlSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, for flightConnect. Casts follow the parent's alphabetical arguments, so
        // slot 3 (calibration_accel) comes first and slot 11 (title_airspeed) last.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Starts with the full-invalidate bit, so the first pass runs even with no model
                // and leaves every row disabled.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Variable id 3 is the view model; any other id returns false.
        if (3 == variableId) {
            setViewModel((com.galsatro.ui.viewmodel.ControlSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted; the next pass then reads no LiveData and disables all six rows.
     */
    public void setViewModel(@Nullable com.galsatro.ui.viewmodel.ControlSettingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property id 3 is the same id that setVariable accepts, so observers of the binding hear
        // of the new model.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is where executeBindings registers flightConnect; no other slot exists.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlightConnect((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlightConnect(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFlightConnect, int fieldId) {
        // fieldId 0 means the LiveData's value changed; returning true makes the base class
        // request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock, so a change during the pass sets
        // new bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelFlightConnect = null;
        boolean viewModelFlightConnectToBoolean = false;
        com.galsatro.ui.viewmodel.ControlSettingViewModel viewModel = mViewModel;

        // Mask 0x7 covers the model, flightConnect and full-invalidate bits, so any of them
        // recomputes the enabled state.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.flightConnect
                    viewModelFlightConnect = viewModel.getFlightConnect();
                }
                // Re-registered on each pass so slot 0 follows the current model's LiveData.
                // safeUnbox below maps a null model, LiveData or value to false, so the rows stay
                // disabled until a true arrives.
                updateLiveDataRegistration(0, viewModelFlightConnect);

                // read viewModel.flightConnect.getValue()
                viewModelFlightConnectToBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlightConnect != null ? viewModelFlightConnect.getValue() : null);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // The calibrations talk to the flight controller: their rows are enabled only while it is connected.
            this.calibrationAccel.setEnabled(viewModelFlightConnectToBoolean);
            this.calibrationAir.setEnabled(viewModelFlightConnectToBoolean);
            this.calibrationCompass.setEnabled(viewModelFlightConnectToBoolean);
            this.calibrationGyroscope.setEnabled(viewModelFlightConnectToBoolean);
            this.calibrationHorizontalLevel.setEnabled(viewModelFlightConnectToBoolean);
            // The battery calibration row follows the same connection rule as the sensor rows; the
            // track setting row and the advance views are never touched here.
            this.layoutBatteryCalibration.setEnabled(viewModelFlightConnectToBoolean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.flightConnect
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
