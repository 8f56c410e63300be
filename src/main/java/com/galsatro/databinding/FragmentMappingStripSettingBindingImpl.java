/*
 * Fills the ten view fields of the strip settings binding from an inflated
 * fragment_mapping_strip_setting tree. A static table assigns the ids slots 1 to 10. mapBindings
 * places the views into an 11-slot array in the public constructor, and the private constructor
 * passes them to the superclass in parameter order and flags the binding dirty. Because the layout
 * has no variables or observed fields, a rebind only resets the flag.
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

public class FragmentMappingStripSettingBindingImpl extends FragmentMappingStripSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots are array positions for mapBindings and must be distinct and no higher than 10,
        // with slot 0 reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.mission_tab, 2);
        sViewsWithIds.put(R.id.mission_name, 3);
        sViewsWithIds.put(R.id.drone_type, 4);
        sViewsWithIds.put(R.id.mission_speed, 5);
        sViewsWithIds.put(R.id.mission_height, 6);
        sViewsWithIds.put(R.id.front_overlap, 7);
        sViewsWithIds.put(R.id.side_overlap, 8);
        sViewsWithIds.put(R.id.finish_action, 9);
        sViewsWithIds.put(R.id.loss_signal_action, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMappingStripSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                                  @NonNull View root) {
        // 11 holds the root at slot 0 plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMappingStripSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Picks slots in superclass order. For example, frontOverlap is slot 7
        // (R.id.front_overlap), and lossSignalAction is slot 10 (R.id.loss_signal_action). A cast
        // that does not match the layout's view class throws ClassCastException.
        super(bindingComponent, root, 0
            , (DroneTypeCell) bindings[4]
            , (MissionFinishActionCell) bindings[9]
            , (FrontOverlapSeekBarCell) bindings[7]
            , (MissionLossSignalActionCell) bindings[10]
            , (MissionHeightEditCell) bindings[6]
            , (EditText) bindings[3]
            , (MissionSpeedSeekBarCell) bindings[5]
            , (TextView) bindings[2]
            , (SideOverlapSeekBarCell) bindings[8]
            , (LinearLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's marker tag left for mapBindings.
        this.mboundView0.setTag(null);
        // Saves this binding on the root so it can be fetched from the view later.
        setRootTag(root);
        // Changes the flag from its all-ones start to 1 and schedules one binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is used, so it is assigned rather than combined.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending whenever any bit is set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for every id without keeping the variable.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change is ever signalled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are updated; zeroing the flag is the whole binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
