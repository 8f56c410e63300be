/*
 * Binds a fragment layout's clickable views to one AirlineMenuEvent handler by setting click
 * listeners on them. A long of dirty bits records what must be rebound: bit 0x1 is set when a new
 * menu event is supplied, and bit 0x2 by a full invalidation. executeBindings reads and clears
 * those bits under the object lock and then reapplies the listeners. Twenty views are routed to
 * ten reusable listener objects, each forwarding to one handler method. Four fixed callbacks
 * report a location index through _internalCallbackOnClick. Until setMenuEvent supplies a non-null
 * handler, the menu views carry no listener and the location clicks do nothing.
 */
package com.galsatro.mission.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsatro.mission.BR;
import com.galsatro.mission.R;

/**
 * Also serves as the target of the four location callbacks, which call back into
 * _internalCallbackOnClick with their source id.
 */
public class FragmentAirlineBindingImpl extends FragmentAirlineBinding implements com.galsatro.mission.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because nothing here builds included layouts, so mapBindings gets no include
     * data.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Table from layout view id to slot in the bindings array, used to locate views by id rather
     * than by binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 25 to 48 are filled through this table. Since 48 is the highest slot, the
        // constructor's 49-entry array covers every index from 0 upward.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_menu, 25);
        sViewsWithIds.put(R.id.ll_edit_mission, 26);
        sViewsWithIds.put(R.id.main_menu, 27);
        sViewsWithIds.put(R.id.more_menu, 28);
        sViewsWithIds.put(R.id.close_right, 29);
        sViewsWithIds.put(R.id.right, 30);
        sViewsWithIds.put(R.id.tab_layout, 31);
        sViewsWithIds.put(R.id.waypoint, 32);
        sViewsWithIds.put(R.id.airline, 33);
        sViewsWithIds.put(R.id.clear_all, 34);
        sViewsWithIds.put(R.id.waypoint_type, 35);
        sViewsWithIds.put(R.id.recyclerView, 36);
        sViewsWithIds.put(R.id.scroll, 37);
        sViewsWithIds.put(R.id.mission_setting, 38);
        sViewsWithIds.put(R.id.param, 39);
        sViewsWithIds.put(R.id.distance, 40);
        sViewsWithIds.put(R.id.point_count, 41);
        sViewsWithIds.put(R.id.time, 42);
        sViewsWithIds.put(R.id.manual, 43);
        sViewsWithIds.put(R.id.mission_progress, 44);
        sViewsWithIds.put(R.id.close_bottom, 45);
        sViewsWithIds.put(R.id.heqchart, 46);
        sViewsWithIds.put(R.id.cl_location, 47);
        sViewsWithIds.put(R.id.fragment, 48);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * These text views are kept here only so executeBindings can set their listeners. Each one
     * shares its listener object with a superclass view, as noted at the listener classes.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Created once in the constructor and never replaced. mCallback1 goes on localLeft and reports
     * location index 0.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Attached to localBottom, where source id 4 reports location index 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Attached to localTop, where source id 3 reports location index 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    /**
     * These fields cache the listener instances. Each is created on the first pass that sees a
     * non-null menu event, and later passes only retarget it through setValue.
     */
    private OnClickListenerImpl mMenuEventOnDownloadAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mMenuEventOnUploadAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mMenuEventOnMissionStopAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mMenuEventOnWaypointAddAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mMenuEventOnFileImportAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mMenuEventOnSaveAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 mMenuEventOnClearAndroidViewViewOnClickListener;
    private OnClickListenerImpl8 mMenuEventOnExecuteAndroidViewViewOnClickListener;
    private OnClickListenerImpl9 mMenuEventOnMoreClickAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view tree and builds the 49-slot array of views. The private
     * constructor then takes each view out of that array by index.
     */
    public FragmentAirlineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the typed views to the superclass and keeps the root and eight text views itself. It
     * then creates the location callbacks and schedules the first binding pass.
     */
    private FragmentAirlineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, is the number of observed fields, which is consistent with
        // onFieldChange never handling any.
        super(bindingComponent, root, 0
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[7]
            , (com.google.android.material.tabs.TabItem) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ImageView) bindings[45]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[40]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[15]
            , (android.widget.ImageView) bindings[3]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[9]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[19]
            , (android.widget.FrameLayout) bindings[48]
            , (com.galsatro.mission.widget.HEQLineChart) bindings[46]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[21]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[27]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[43]
            , (android.widget.TextView) bindings[2]
            , (com.galsatro.mission.widget.HorizontalProgress) bindings[44]
            , (com.galsatro.mission.widget.MissionSetting) bindings[38]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[41]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (android.widget.LinearLayout) bindings[30]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[37]
            , (com.google.android.material.tabs.TabLayout) bindings[31]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[10]
            , (com.calvafen.mvvmlazy.base.theme.ThemeImageView) bindings[5]
            , (com.google.android.material.tabs.TabItem) bindings[32]
            , (com.galsatro.mission.widget.WaypointTypeView) bindings[35]
            );
        // The markers the layout used to identify bound views are cleared to null once mapBindings
        // has found them.
        this.addWaypoint.setTag(null);
        this.clear.setTag(null);
        this.download.setTag(null);
        this.editMission.setTag(null);
        this.execute.setTag(null);
        this.file.setTag(null);
        this.localBottom.setTag(null);
        this.localLeft.setTag(null);
        this.localRight.setTag(null);
        this.localTop.setTag(null);
        // Slot 0 is the root ConstraintLayout. The numbered text views below are kept so their
        // click listeners can be set.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.missionControl.setTag(null);
        this.more.setTag(null);
        this.pauseResumeMission.setTag(null);
        this.save.setTag(null);
        this.tvExecute.setTag(null);
        this.uploadMission.setTag(null);
        // Records this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.galsatro.mission.generated.callback.OnClickListener(this, 2);
        // Each callback carries its id back to _internalCallbackOnClick, which maps ids 1 to 4
        // onto location indexes 0 to 3.
        mCallback1 = new com.galsatro.mission.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.galsatro.mission.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.galsatro.mission.generated.callback.OnClickListener(this, 3);
        // Runs last so that every field executeBindings reads is set before the first rebind is
        // requested. It also replaces the all-ones starting flag value with 0x2.
        invalidateAll();
    }

    /**
     * Forces a full pass: flag 0x2 makes executeBindings refresh the menu listeners and attach the
     * location callbacks. Assigning rather than OR-ing drops any pending 0x1, which loses nothing
     * because mask 0x3 also catches 0x2.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit awaits a pass. The flags start at all ones and become zero only
        // after executeBindings copies and clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.menuEvent and returns false for any other id, leaving the binding unchanged.
     * A value of the wrong type under that id fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.menuEvent == variableId) {
            setMenuEvent((com.galsatro.mission.event.AirlineMenuEvent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler, marks bit 0x1 and requests a rebind. The views' listeners change only
     * when executeBindings later runs, not within this call.
     */
    @Override
    public void setMenuEvent(@Nullable com.galsatro.mission.event.AirlineMenuEvent MenuEvent) {
        this.mMenuEvent = MenuEvent;
        synchronized(this) {
            // OR keeps a pending 0x2 from an earlier invalidateAll, so the location callbacks are
            // still attached in the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.menuEvent);
        super.requestRebind();
    }

    /**
     * With no observed fields, changes inside the menu event object never trigger a rebind. Only
     * setMenuEvent or invalidateAll do.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags in one locked step means a setMenuEvent arriving mid-pass
        // sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the handler once, so every listener built below targets the same instance even if
        // the field is reassigned during the pass.
        com.galsatro.mission.event.AirlineMenuEvent menuEvent = mMenuEvent;
        // These locals stay null when menuEvent is null. The views below then receive null
        // listeners, which removes any listeners set earlier.
        OnClickListenerImpl mMenuEventOnDownloadAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 mMenuEventOnUploadAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 mMenuEventOnMissionStopAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 mMenuEventOnWaypointAddAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 mMenuEventOnFileImportAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 mMenuEventOnSaveAndroidViewViewOnClickListener = null;
        OnClickListenerImpl7 mMenuEventOnClearAndroidViewViewOnClickListener = null;
        OnClickListenerImpl8 mMenuEventOnExecuteAndroidViewViewOnClickListener = null;
        OnClickListenerImpl9 mMenuEventOnMoreClickAndroidViewViewOnClickListener = null;

        // Mask 0x3 enters this block for either bit. Example: after setMenuEvent alone the flags
        // are 0x1, so 0x1 & 0x3 is 1 and the listeners are refreshed, while 0x1 & 0x2 is 0 and the
        // location callbacks stay as they are.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each listener is created on first use and stored in its field. setValue
                // retargets it and returns the same object, so each action keeps one instance
                // across passes.
                if (menuEvent != null) {
                    // read menuEvent::onDownload
                    mMenuEventOnDownloadAndroidViewViewOnClickListener = (((this.mMenuEventOnDownloadAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnDownloadAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.mMenuEventOnDownloadAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onMissionPauseResume
                    mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener = (((this.mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : this.mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onUpload
                    mMenuEventOnUploadAndroidViewViewOnClickListener = (((this.mMenuEventOnUploadAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnUploadAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : this.mMenuEventOnUploadAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onMissionStop
                    mMenuEventOnMissionStopAndroidViewViewOnClickListener = (((this.mMenuEventOnMissionStopAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnMissionStopAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : this.mMenuEventOnMissionStopAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onWaypointAdd
                    mMenuEventOnWaypointAddAndroidViewViewOnClickListener = (((this.mMenuEventOnWaypointAddAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnWaypointAddAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : this.mMenuEventOnWaypointAddAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onFileImport
                    mMenuEventOnFileImportAndroidViewViewOnClickListener = (((this.mMenuEventOnFileImportAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnFileImportAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : this.mMenuEventOnFileImportAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onSave
                    mMenuEventOnSaveAndroidViewViewOnClickListener = (((this.mMenuEventOnSaveAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnSaveAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : this.mMenuEventOnSaveAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onClear
                    mMenuEventOnClearAndroidViewViewOnClickListener = (((this.mMenuEventOnClearAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnClearAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : this.mMenuEventOnClearAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onExecute
                    mMenuEventOnExecuteAndroidViewViewOnClickListener = (((this.mMenuEventOnExecuteAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnExecuteAndroidViewViewOnClickListener = new OnClickListenerImpl8()) : this.mMenuEventOnExecuteAndroidViewViewOnClickListener).setValue(menuEvent));
                    // read menuEvent::onMoreClick
                    mMenuEventOnMoreClickAndroidViewViewOnClickListener = (((this.mMenuEventOnMoreClickAndroidViewViewOnClickListener == null) ? (this.mMenuEventOnMoreClickAndroidViewViewOnClickListener = new OnClickListenerImpl9()) : this.mMenuEventOnMoreClickAndroidViewViewOnClickListener).setValue(menuEvent));
                }


                if ((dirtyFlags & 0x3L) != 0) {

                    // Each action here is reachable from two views that receive the same listener
                    // object. For example, addWaypoint and mboundView8 both lead to onWaypointAdd.
                    this.addWaypoint.setOnClickListener(mMenuEventOnWaypointAddAndroidViewViewOnClickListener);
                    this.clear.setOnClickListener(mMenuEventOnClearAndroidViewViewOnClickListener);
                    this.download.setOnClickListener(mMenuEventOnDownloadAndroidViewViewOnClickListener);
                    // editMission and mboundView4 both invoke onMissionStop.
                    this.editMission.setOnClickListener(mMenuEventOnMissionStopAndroidViewViewOnClickListener);
                    this.execute.setOnClickListener(mMenuEventOnExecuteAndroidViewViewOnClickListener);
                    this.file.setOnClickListener(mMenuEventOnFileImportAndroidViewViewOnClickListener);
                    this.mboundView12.setOnClickListener(mMenuEventOnMoreClickAndroidViewViewOnClickListener);
                    this.mboundView14.setOnClickListener(mMenuEventOnClearAndroidViewViewOnClickListener);
                    this.mboundView16.setOnClickListener(mMenuEventOnDownloadAndroidViewViewOnClickListener);
                    this.mboundView18.setOnClickListener(mMenuEventOnSaveAndroidViewViewOnClickListener);
                    this.mboundView20.setOnClickListener(mMenuEventOnFileImportAndroidViewViewOnClickListener);
                    this.mboundView4.setOnClickListener(mMenuEventOnMissionStopAndroidViewViewOnClickListener);
                    this.mboundView6.setOnClickListener(mMenuEventOnUploadAndroidViewViewOnClickListener);
                    this.mboundView8.setOnClickListener(mMenuEventOnWaypointAddAndroidViewViewOnClickListener);
                    // missionControl and pauseResumeMission share the pause-resume listener.
                    this.missionControl.setOnClickListener(mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener);
                    this.more.setOnClickListener(mMenuEventOnMoreClickAndroidViewViewOnClickListener);
                    this.pauseResumeMission.setOnClickListener(mMenuEventOnMissionPauseResumeAndroidViewViewOnClickListener);
                    this.save.setOnClickListener(mMenuEventOnSaveAndroidViewViewOnClickListener);
                    this.tvExecute.setOnClickListener(mMenuEventOnExecuteAndroidViewViewOnClickListener);
                    this.uploadMission.setOnClickListener(mMenuEventOnUploadAndroidViewViewOnClickListener);
                }
        }
        // The location callbacks never change, so they are attached only when bit 0x2 is set, as
        // in the pass scheduled by the constructor.
        if ((dirtyFlags & 0x2L) != 0) {

            this.localBottom.setOnClickListener(mCallback4);
            // localLeft, localRight, localTop and localBottom report indexes 0, 1, 2 and 3 through
            // callbacks 1, 2, 3 and 4.
            this.localLeft.setOnClickListener(mCallback1);
            this.localRight.setOnClickListener(mCallback2);
            this.localTop.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mMenuEvent once and passes a fixed location index. A source id outside 1
        // to 4 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // menuEvent != null
                boolean menuEventJavaLangObjectNull = false;
                // menuEvent
                com.galsatro.mission.event.AirlineMenuEvent menuEvent = mMenuEvent;



                // Unlike the cached listeners, these callbacks stay attached while the handler is
                // null, so this check is what turns such a click into a no-op.
                menuEventJavaLangObjectNull = (menuEvent) != (null);
                if (menuEventJavaLangObjectNull) {




                    // Source id 1, from localLeft, becomes index 0.
                    menuEvent.onLocationChange(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // menuEvent != null
                boolean menuEventJavaLangObjectNull = false;
                // menuEvent
                com.galsatro.mission.event.AirlineMenuEvent menuEvent = mMenuEvent;



                menuEventJavaLangObjectNull = (menuEvent) != (null);
                if (menuEventJavaLangObjectNull) {




                    // Source id 2, from localRight, becomes index 1.
                    menuEvent.onLocationChange(1);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // menuEvent != null
                boolean menuEventJavaLangObjectNull = false;
                // menuEvent
                com.galsatro.mission.event.AirlineMenuEvent menuEvent = mMenuEvent;



                menuEventJavaLangObjectNull = (menuEvent) != (null);
                if (menuEventJavaLangObjectNull) {




                    // Source id 3, from localTop, becomes index 2.
                    menuEvent.onLocationChange(2);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // menuEvent != null
                boolean menuEventJavaLangObjectNull = false;
                // menuEvent
                com.galsatro.mission.event.AirlineMenuEvent menuEvent = mMenuEvent;



                menuEventJavaLangObjectNull = (menuEvent) != (null);
                if (menuEventJavaLangObjectNull) {




                    // Source id 4, from localBottom, becomes index 3.
                    menuEvent.onLocationChange(3);
                }
                break;
            }
        }
    }
    // Listeners
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the handler this listener forwards to. executeBindings calls setValue only with a
         * non-null menu event, so the field keeps the last such handler.
         */
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            // Returning null for a null handler lets the caller set no listener instead of one
            // that would fail when clicked.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Dereferences value without a check, because a view holds this listener only after
            // setValue has returned it. It serves download and mboundView16.
            this.value.onDownload(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to onMissionPauseResume; used by missionControl and
     * pauseResumeMission.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl1 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMissionPauseResume(arg0); 
        }
    }
    /**
     * Forwards to onUpload; used by uploadMission and mboundView6.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl2 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onUpload(arg0); 
        }
    }
    /**
     * Forwards to onMissionStop; used by editMission and mboundView4.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl3 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMissionStop(arg0); 
        }
    }
    /**
     * Forwards to onWaypointAdd; used by addWaypoint and mboundView8.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl4 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onWaypointAdd(arg0); 
        }
    }
    /**
     * Forwards to onFileImport; used by file and mboundView20.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl5 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFileImport(arg0); 
        }
    }
    /**
     * Forwards to onSave; used by save and mboundView18.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl6 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSave(arg0); 
        }
    }
    /**
     * Forwards to onClear; used by clear and mboundView14.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl7 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClear(arg0); 
        }
    }
    /**
     * Forwards to onExecute; used by execute and tvExecute.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl8 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onExecute(arg0); 
        }
    }
    /**
     * Forwards to onMoreClick; used by more and mboundView12.
     */
    public static class OnClickListenerImpl9 implements android.view.View.OnClickListener{
        private com.galsatro.mission.event.AirlineMenuEvent value;
        public OnClickListenerImpl9 setValue(com.galsatro.mission.event.AirlineMenuEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onMoreClick(arg0); 
        }
    }
}
