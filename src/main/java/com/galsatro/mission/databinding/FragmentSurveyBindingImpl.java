/*
 * Binds the survey fragment's layout to one SurveyFragmentEvent variable by wiring twelve views'
 * click listeners to six of its handlers. The constructor maps the inflated hierarchy into a
 * 30-slot array, passes most views to the base class, keeps five more in its own fields and
 * requests the first bind. setMenuEvent and invalidateAll set bits in mDirtyFlags and schedule a
 * rebind. executeBindings later takes and clears those bits under the instance lock and, when
 * either bit is set, attaches the listeners. Six cached listener objects are reused across passes
 * and pointed at whichever event object is current.
 */
package com.galsatro.mission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.BR;
import com.galsatro.mission.R;

public class FragmentSurveyBindingImpl extends FragmentSurveyBinding {

    /**
     * Null means the layout has no included layouts whose bindings need mapping.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots 13 to 29 so mapBindings can place those views. Slots 0 to
        // 12 belong to the root and the twelve views whose tags the constructor clears.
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
     * These four text views are held only here because they get nothing but a click listener and
     * have no entry in sViewsWithIds.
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
     * This field and the other listener fields each cache one listener per handler. Each stays
     * null until the first pass with a non-null event, and from then on the same instance is
     * retargeted through setValue.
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
     * The slot count 30 covers indices 0 to 29, the largest index used in sViewsWithIds.
     */
    public FragmentSurveyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * Passing 0 as the local field count means no observable fields are tracked, which is why
     * onFieldChange has nothing to handle.
     */
    private FragmentSurveyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
            , (com.galsatro.mission.widget.SurveySetting) bindings[21]
            , (com.google.android.material.tabs.TabLayout) bindings[18]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[10]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[5]
            , (com.google.android.material.tabs.TabItem) bindings[19]
            );
        // Clearing these tags drops the markers used to find the views during mapping. setRootTag
        // then records this binding on the root view.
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
        setRootTag(root);
        // This overwrites the all-ones initial value of mDirtyFlags with 0x2. That bit lies inside
        // the 0x3 mask, so the first pass sets every listener, or clears them all if no event has
        // been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is shared between the setters and executeBindings, so every read and write
        // of it takes this lock.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due, because executeBindings zeroes the field when
            // it starts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the menuEvent id is accepted. For any other id nothing changes and false is
        // returned.
        if (BR.menuEvent == variableId) {
            setMenuEvent((com.galsatro.mission.event.SurveyFragmentEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuEvent(@Nullable com.galsatro.mission.event.SurveyFragmentEvent MenuEvent) {
        // The field is stored before the flag is raised, so the scheduled pass reads the new
        // event. Several calls made before that pass collapse into one rebind.
        this.mMenuEvent = MenuEvent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.menuEvent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change notification can trigger a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing it under the lock means a setter that runs during the
        // pass raises a fresh bit and requests another pass, rather than having its change lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsatro.mission.event.SurveyFragmentEvent menuEvent = mMenuEvent;
        OnClickListenerImpl menuEventOnMissionPauseResumeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 menuEventOnUploadAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 menuEventOnSaveAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 menuEventOnResetAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 menuEventOnMissionStopAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 menuEventOnExecuteAndroidViewViewOnClickListener = null;

        // 0x3 combines the menuEvent bit 0x1 and the invalidate bit 0x2. Either one rewires every
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null event all six locals stay null, so the block below calls
                // setOnClickListener(null) on all twelve views and removes their click handling.
                if (menuEvent != null) {
                    // read menuEvent::onMissionPauseResume
                    menuEventOnMissionPauseResumeAndroidViewViewOnClickListener = (((mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener == null) ? (mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onUpload
                    menuEventOnUploadAndroidViewViewOnClickListener = (((mMenuEventOnUploadAndroidViewViewOnClickListener == null) ? (mMenuEventOnUploadAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMenuEventOnUploadAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onReset
                    menuEventOnResetAndroidViewViewOnClickListener = (((mMenuEventOnResetAndroidViewViewOnClickListener == null) ? (mMenuEventOnResetAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mMenuEventOnResetAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onMissionStop
                    menuEventOnMissionStopAndroidViewViewOnClickListener = (((mMenuEventOnMissionStopAndroidViewViewOnClickListener == null) ? (mMenuEventOnMissionStopAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mMenuEventOnMissionStopAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onExecute
                    menuEventOnExecuteAndroidViewViewOnClickListener = (((mMenuEventOnExecuteAndroidViewViewOnClickListener == null) ? (mMenuEventOnExecuteAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mMenuEventOnExecuteAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onSave
                    menuEventOnSaveAndroidViewViewOnClickListener = (((mMenuEventOnSaveAndroidViewViewOnClickListener == null) ? (mMenuEventOnSaveAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mMenuEventOnSaveAndroidViewViewOnClickListener).setValue(menuEvent));
                }
        }
        // Each listener goes to exactly two views. onSave goes to addWaypoint and mboundView8,
        // onMissionStop to editMission and mboundView4, onExecute to execute and tvExecute,
        // onReset to mboundView12 and more, onUpload to mboundView6 and uploadMission, and
        // onMissionPauseResume to missionControl and pauseResumeMission.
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
    /**
     * Forwards a click, together with the clicked view, to onMissionPauseResume of the stored
     * event.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        /**
         * Returns null for a null target, so a null event never produces a listener. Returning
         * this lets the cached instance be reused with a new target.
         */
        public OnClickListenerImpl setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings calls setValue with a non-null event before this listener is
            // attached to any view.
            this.value.onMissionPauseResume(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to onUpload.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl1 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onUpload(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to onReset.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl2 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onReset(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to onSave.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl3 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSave(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to onMissionStop.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl4 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMissionStop(arg0); 
        }
    }
    /**
     * Same pattern as above, forwarding clicks to onExecute.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.SurveyFragmentEvent value;
        public OnClickListenerImpl5 setValue(com.galsatro.mission.event.SurveyFragmentEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onExecute(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuEvent
        flag 1 (0x2L): null
    flag mapping end*/
}
