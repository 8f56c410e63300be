/*
 * Finds the views of the corridor layout, keeps one SurveyFragmentEvent and routes clicks on
 * twelve views to six of its methods. The constructor maps the inflated tree into a 30-slot array,
 * hands those views to FragmentCorridorBinding and calls invalidateAll so that a first pass runs.
 * setMenuEvent and invalidateAll set bits in mDirtyFlags under the instance lock and request a
 * rebind. executeBindings later copies and clears those bits under the same lock, then installs
 * listeners outside it. Each action has one cached stub that forwards onClick to the current
 * event.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.BR;
import com.galsatro.mission.R;

public class FragmentCorridorBindingImpl extends FragmentCorridorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids to bindings-array slots 13 to 29. Slots 0 to 12 hold the root and the
     * twelve clickable views, which have no entry here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_menu, 13);
        sViewsWithIds.put(R.id.ll_edit_mission, 14);
        sViewsWithIds.put(R.id.main_menu, 15);
        sViewsWithIds.put(R.id.close_right, 16);
        sViewsWithIds.put(R.id.right, 17);
        sViewsWithIds.put(R.id.tab_layout, 18);
        sViewsWithIds.put(R.id.waypoint, 19);
        sViewsWithIds.put(R.id.airline, 20);
        sViewsWithIds.put(R.id.survey, 21);
        sViewsWithIds.put(R.id.scroll, 22);
        sViewsWithIds.put(R.id.mission_setting, 23);
        sViewsWithIds.put(R.id.param, 24);
        sViewsWithIds.put(R.id.distance, 25);
        sViewsWithIds.put(R.id.point_count, 26);
        sViewsWithIds.put(R.id.time, 27);
        sViewsWithIds.put(R.id.mission_progress, 28);
        sViewsWithIds.put(R.id.fragment, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Clickable TextViews in slots 12, 4, 6 and 8 have no public field, so they are kept privately
     * to receive listeners in executeBindings.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    @Nullable
    private OnClickListenerImpl mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener;
    /**
     * executeBindings creates each cached stub the first time it is needed and reuses it
     * afterwards; on later passes only the event the stub holds is replaced.
     */
    @Nullable
    private OnClickListenerImpl1 mMenuEventOnUploadAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mMenuEventOnResetAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mMenuEventOnSaveAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mMenuEventOnMissionStopAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl5 mMenuEventOnExecuteAndroidViewViewOnClickListener;

    /**
     * mapBindings walks root and fills 30 slots: 13 views located by position (0 to 12) plus the
     * 17 id entries in sViewsWithIds.
     */
    public FragmentCorridorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot in the parameter order of FragmentCorridorBinding's constructor. Swapping
     * two indices would put the wrong view in a field or make a cast fail at runtime. Local field
     * count is 0 because no observable fields are watched.
     */
    private FragmentCorridorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[7]
            , (com.google.android.material.tabs.TabItem) bindings[20]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[3]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[9]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (com.galsatro.mission.widget.HorizontalProgress) bindings[28]
            , (com.galsatro.mission.widget.MissionSetting) bindings[23]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[26]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[22]
            , (com.galsatro.mission.widget.CorridorSetting) bindings[21]
            , (com.google.android.material.tabs.TabLayout) bindings[18]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[10]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[5]
            , (com.google.android.material.tabs.TabItem) bindings[19]
            );
        // Clears the view tag on the root and on every view in slots 1 to 12, the views
        // mapBindings located by tag.
        this.addWaypoint.setTag(null);
        this.editMission.setTag(null);
        this.execute.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.missionControl.setTag(null);
        this.more.setTag(null);
        this.pauseResumeMission.setTag(null);
        this.tvExecute.setTag(null);
        this.uploadMission.setTag(null);
        // setRootTag links root back to this binding; invalidateAll then schedules the first
        // executeBindings pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (BR.menuEvent == variableId) {
            setMenuEvent((com.galsatro.mission.event.SurveyFragmentEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the event before setting bit 0x1, so the next executeBindings reads the new value.
     * notifyPropertyChanged informs observers of BR.menuEvent, and requestRebind schedules the
     * pass; passing null removes every click listener on that pass.
     */
    public void setMenuEvent(@Nullable com.galsatro.mission.event.SurveyFragmentEvent MenuEvent) {
        this.mMenuEvent = MenuEvent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.menuEvent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing mDirtyFlags inside the lock means a setMenuEvent that arrives during
        // this pass sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsatro.mission.event.SurveyFragmentEvent menuEvent = mMenuEvent;
        // listeners stay null when there is no event, which clears the click handlers
        android.view.View.OnClickListener menuEventOnMissionPauseResumeAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener menuEventOnUploadAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener menuEventOnResetAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener menuEventOnSaveAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener menuEventOnMissionStopAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener menuEventOnExecuteAndroidViewViewOnClickListener = null;
        // Only bits 0x1 (event changed) and 0x2 (full refresh) are used. For example, dirtyFlags
        // 0x1 gives 0x1 & 0x3 = 1, so listeners are rebuilt; with 0 nothing happens.
        if ((dirtyFlags & 0x3L) != 0) {
            // Each setValue call stores menuEvent in the cached stub and returns that stub, so
            // repeated passes allocate nothing new.
            if (menuEvent != null) {
                // read menuEvent::onMissionPauseResume
                menuEventOnMissionPauseResumeAndroidViewViewOnClickListener = ((mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener == null) ? (mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener).setValue(menuEvent);
                // read menuEvent::onUpload
                menuEventOnUploadAndroidViewViewOnClickListener = ((mMenuEventOnUploadAndroidViewViewOnClickListener == null) ? (mMenuEventOnUploadAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMenuEventOnUploadAndroidViewViewOnClickListener).setValue(menuEvent);
                // read menuEvent::onReset
                menuEventOnResetAndroidViewViewOnClickListener = ((mMenuEventOnResetAndroidViewViewOnClickListener == null) ? (mMenuEventOnResetAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mMenuEventOnResetAndroidViewViewOnClickListener).setValue(menuEvent);
                // read menuEvent::onSave
                menuEventOnSaveAndroidViewViewOnClickListener = ((mMenuEventOnSaveAndroidViewViewOnClickListener == null) ? (mMenuEventOnSaveAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mMenuEventOnSaveAndroidViewViewOnClickListener).setValue(menuEvent);
                // read menuEvent::onMissionStop
                menuEventOnMissionStopAndroidViewViewOnClickListener = ((mMenuEventOnMissionStopAndroidViewViewOnClickListener == null) ? (mMenuEventOnMissionStopAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mMenuEventOnMissionStopAndroidViewViewOnClickListener).setValue(menuEvent);
                // read menuEvent::onExecute
                menuEventOnExecuteAndroidViewViewOnClickListener = ((mMenuEventOnExecuteAndroidViewViewOnClickListener == null) ? (mMenuEventOnExecuteAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mMenuEventOnExecuteAndroidViewViewOnClickListener).setValue(menuEvent);
            }
        }
        // Six handlers serve twelve views in pairs: save on addWaypoint and slot 8, stop on
        // editMission and slot 4, execute on execute and tvExecute, reset on slot 12 and more,
        // upload on slot 6 and uploadMission, pause/resume on missionControl and
        // pauseResumeMission.
        if ((dirtyFlags & 0x3L) != 0) {
            this.addWaypoint.setOnClickListener(menuEventOnSaveAndroidViewViewOnClickListener);
            this.editMission.setOnClickListener(menuEventOnMissionStopAndroidViewViewOnClickListener);
            this.execute.setOnClickListener(menuEventOnExecuteAndroidViewViewOnClickListener);
            this.mboundView12.setOnClickListener(menuEventOnResetAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(menuEventOnMissionStopAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(menuEventOnUploadAndroidViewViewOnClickListener);
            this.mboundView8.setOnClickListener(menuEventOnSaveAndroidViewViewOnClickListener);
            this.missionControl.setOnClickListener(menuEventOnMissionPauseResumeAndroidViewViewOnClickListener);
            this.more.setOnClickListener(menuEventOnResetAndroidViewViewOnClickListener);
            this.pauseResumeMission.setOnClickListener(menuEventOnMissionPauseResumeAndroidViewViewOnClickListener);
            this.tvExecute.setOnClickListener(menuEventOnExecuteAndroidViewViewOnClickListener);
            this.uploadMission.setOnClickListener(menuEventOnUploadAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Keeps the event and forwards onClick, with the clicked view, to onMissionPauseResume.
         */
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        /**
         * Returns null for a null event, so no stub is handed out without a target; otherwise it
         * returns itself for use in the assignment chain.
         */
        public OnClickListenerImpl setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onMissionPauseResume(arg0); 
        }
    }
    /**
     * Forwards clicks to onUpload; setValue follows the same null rule as the pause/resume stub.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl1 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onUpload(arg0); 
        }
    }
    /**
     * Forwards clicks to onReset; setValue follows the same null rule as the other stubs.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl2 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onReset(arg0); 
        }
    }
    /**
     * Forwards clicks to onSave, used by both addWaypoint and the TextView in slot 8.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl3 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onSave(arg0); 
        }
    }
    /**
     * Forwards clicks to onMissionStop, used by both editMission and the TextView in slot 4.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl4 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onMissionStop(arg0); 
        }
    }
    /**
     * Forwards clicks to onExecute, used by both the execute icon and tvExecute.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl5 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onExecute(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
