/*
 * Concrete binding for the flight review screen. It maps fifteen views by id into slots 1 to 15,
 * which match the base constructor's order, and it accepts one variable, a FlightReviewViewModel.
 * The view model is only stored; executeBindings writes nothing to the views and just clears the
 * dirty flags set by invalidateAll.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public class ActivityFlightReviewBindingImpl extends ActivityFlightReviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot order here is also the order of the base's parameters, so bindings[1] through
        // bindings[15] are passed in sequence; with the root in slot 0, the array size is 16.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.battery_remaining, 2);
        sViewsWithIds.put(R.id.current_time, 3);
        sViewsWithIds.put(R.id.distance, 4);
        sViewsWithIds.put(R.id.fixed_type, 5);
        sViewsWithIds.put(R.id.flight_mode, 6);
        sViewsWithIds.put(R.id.ground_speed, 7);
        sViewsWithIds.put(R.id.height, 8);
        sViewsWithIds.put(R.id.mapview, 9);
        sViewsWithIds.put(R.id.play_pause, 10);
        sViewsWithIds.put(R.id.satellite_number, 11);
        sViewsWithIds.put(R.id.seekbar, 12);
        sViewsWithIds.put(R.id.speed, 13);
        sViewsWithIds.put(R.id.total_time, 14);
        sViewsWithIds.put(R.id.v_speed, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityFlightReviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityFlightReviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 10 are ImageView, slot 9 is the MapWidget, slot 12 is the seek bar and the
        // rest are TextView. A cast fails at runtime if the layout puts a different view type
        // under one of these ids.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (com.galsatro.mapkit.map.MapWidget) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 rather than 0x1; within this class only hasPendingBindings tests
                // the value, and it is non-zero either way.
                mDirtyFlags = 0x2L;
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
        // Only id 4 is accepted and routed to setViewmodel; any other id leaves the binding
        // unchanged and returns false. A non-null variable of another type throws
        // ClassCastException, while null is stored.
        if (4 == variableId) {
            setViewmodel((com.galsatro.ui.viewmodel.FlightReviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.galsatro.ui.viewmodel.FlightReviewViewModel Viewmodel) {
        // The reference is kept without setting a dirty bit or requesting a rebind, so no view
        // update follows from this call.
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
