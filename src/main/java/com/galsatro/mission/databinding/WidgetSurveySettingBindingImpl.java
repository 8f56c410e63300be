/*
 * Concrete binding for the survey-settings layout. A static table gives each of the 26 view ids a
 * slot number. mapBindings walks the view tree once and fills a 27-entry array, with slot 0
 * holding the root, and the private constructor casts each slot into the matching superclass
 * field. The layout binds no variables or observable fields, so the only state is mDirtyFlags: set
 * at construction, raised by invalidateAll, tested by hasPendingBindings and cleared by
 * executeBindings, each access under this object's lock.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public class WidgetSurveySettingBindingImpl extends WidgetSurveySettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the array that mapBindings returns, and the constructor reads the
        // same numbers; for example, R.id.altitude goes to slot 5 and becomes the altitude field.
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
        sViewsWithIds.put(R.id.seek_angle, 15);
        sViewsWithIds.put(R.id.angle, 16);
        sViewsWithIds.put(R.id.intercrop, 17);
        sViewsWithIds.put(R.id.survey_area, 18);
        sViewsWithIds.put(R.id.behavior_title, 19);
        sViewsWithIds.put(R.id.spinner_title, 20);
        sViewsWithIds.put(R.id.behavior_type, 21);
        sViewsWithIds.put(R.id.spinner_pan, 22);
        sViewsWithIds.put(R.id.type_rtl, 23);
        sViewsWithIds.put(R.id.type_land, 24);
        sViewsWithIds.put(R.id.base_title, 25);
        sViewsWithIds.put(R.id.interval, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WidgetSurveySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is one slot for the root plus the 26 ids in sViewsWithIds; there are no includes, so
        // no nested bindings are created.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private WidgetSurveySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing observable is bound.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.EditText) bindings[26]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[15]
            , (android.widget.EditText) bindings[12]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.EditText) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is needed only while mapping. It is cleared, and then setRootTag attaches
        // this binding to the root so the binding can later be found from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough since there are no variables; any non-zero value means a pass
                // is pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it at once.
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
            // The layout has no variables, so nothing is stored, and the result is true for any
            // id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so the pass only clears the flag, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
