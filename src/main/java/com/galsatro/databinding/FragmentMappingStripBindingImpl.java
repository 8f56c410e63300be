/*
 * Fills the ten view fields of the strip mapping binding from an inflated fragment_mapping_strip
 * tree. The static table maps ten ids to slots 1 to 10. The public constructor has mapBindings
 * collect the views into an 11-slot array, and the private one hands the slots to the superclass
 * and marks the binding dirty. Without variables or observed fields, executeBindings only clears
 * that mark.
 */
package com.galsatro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.mission.widget.WidgetMissionInfoBar;
import com.galsatro.ui.widget.mission.MissionEditWidget;

public class FragmentMappingStripBindingImpl extends FragmentMappingStripBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the array from mapBindings; each must be unique and at most 10,
        // because slot 0 belongs to the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_waypoints_edit, 1);
        sViewsWithIds.put(R.id.delete_waypoint, 2);
        sViewsWithIds.put(R.id.switch_start_end, 3);
        sViewsWithIds.put(R.id.mission_edit, 4);
        sViewsWithIds.put(R.id.mission_control, 5);
        sViewsWithIds.put(R.id.start_resume, 6);
        sViewsWithIds.put(R.id.stop, 7);
        sViewsWithIds.put(R.id.mission_info, 8);
        sViewsWithIds.put(R.id.mapping_strip_setting, 9);
        sViewsWithIds.put(R.id.fragment, 10);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentMappingStripBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                           @NonNull View root) {
        // 11 means slots 0 to 10: the root plus the ten ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMappingStripBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Maps slots to fields in superclass order. For example, deleteWaypoint takes slot 2
        // (R.id.delete_waypoint) and mappingStripSetting takes slot 9
        // (R.id.mapping_strip_setting). A view whose class differs from its cast throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (FrameLayout) bindings[10]
            , (LinearLayout) bindings[1]
            , (FrameLayout) bindings[9]
            , (LinearLayout) bindings[5]
            , (MissionEditWidget) bindings[4]
            , (WidgetMissionInfoBar) bindings[8]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Drops the marker tag that mapBindings used to identify the root.
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so the view can lead back to it.
        setRootTag(root);
        // Sets the flag to 1, replacing its all-ones start, and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero flag means a pass is still owed.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every id is reported as set, although nothing is kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass has nothing to apply to the views; zeroing the flag marks it done.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
