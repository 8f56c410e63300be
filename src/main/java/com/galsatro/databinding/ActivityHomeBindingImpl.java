/*
 * Binds a home screen layout to a HomeViewModel and a MainEvent. It toggles the visibility of
 * camera, thermal, map and mission views and wires the FPV click handler. Setters and LiveData
 * callbacks only OR bits into a shared dirty mask under the object lock and then request a rebind.
 * executeBindings later takes and clears that mask and uses it to choose which LiveData values to
 * read and which views to touch. Three LiveData slots (FPV max, page main state, camera live
 * support) are registered during binding, so later value changes return through onFieldChange into
 * the same mask.
 */
package com.galsatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsatro.R;

/**
 * Dirty bits: 0x1 FPV max changed, 0x2 page state changed, 0x4 camera live support changed, 0x8
 * event set, 0x10 view model set, 0x20 full invalidation; the higher bits exist only on the local
 * copy inside executeBindings, where they record which branch a value took.
 */
public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts need bindings of their own, so mapBindings gets null here.
        sIncludes = null;
        // Maps views that have an id but no binding expression to their slot in the bindings
        // array; slots 18 to 24 continue after slots 0 to 17, which the constructor reads for the
        // other views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.map_view, 18);
        sViewsWithIds.put(R.id.top_bar, 19);
        sViewsWithIds.put(R.id.cloud_live_status, 20);
        sViewsWithIds.put(R.id.placeholderView, 21);
        sViewsWithIds.put(R.id.compass, 22);
        sViewsWithIds.put(R.id.setting_panel, 23);
        sViewsWithIds.put(R.id.mission_fragment, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.galsatro.uxsdk.widget.MissionControlWidget missionControl;
    @NonNull
    private final android.widget.LinearLayout optionLayout;
    /**
     * Created on the first bind with a non-null event and reused on later binds, so rebinding does
     * not allocate a new listener.
     */
    @Nullable
    private OnClickListenerImpl fpvClickListener;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20 before
     * the first bind runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 25 slots, which covers the highest
        // index, 24, used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed local fields, matching the registration ids 0 to 2 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (com.galsatro.uxsdk.widget.CameraControlsWidget) bindings[8]
            , (com.galsatro.uxsdk.widget.ZoomWidget) bindings[9]
            , (com.galsatro.uxsdk.widget.CenterPointView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[20]
            , (com.galsatro.uxsdk.widget.CompassWidget) bindings[22]
            , (com.galsatro.ui.widget.ObjectDetectView) bindings[12]
            , (com.galsatro.ui.widget.FPVContainer) bindings[10]
            , (com.galsatro.uxsdk.widget.GridLineView) bindings[11]
            , (com.galsatro.ui.widget.LaserLocationView) bindings[15]
            , (com.galsatro.ui.widget.LaserMeasureView) bindings[14]
            , (com.galsatro.ui.widget.MapOptionView) bindings[2]
            , (com.galsatro.ui.widget.MapContainer) bindings[18]
            , (android.widget.FrameLayout) bindings[24]
            , (com.galsatro.ui.widget.ThermalPlaceHolderView) bindings[21]
            , (com.galsatro.uxsdk.view.StrokeTextView) bindings[3]
            , (com.galsatro.uxsdk.view.StrokeTextView) bindings[4]
            , (com.galsatro.ui.widget.SettingPanel) bindings[23]
            , (com.galsatro.uxsdk.widget.SimulateControlWidget) bindings[6]
            , (com.galsatro.ui.widget.TemperatureView) bindings[16]
            , (com.galsatro.ui.widget.ThermalOptionView) bindings[17]
            , (com.galsatro.uxsdk.widget.TopBarWidget) bindings[19]
            );
        // Each view that takes a binding expression has its layout tag cleared once the binding
        // holds a reference to it.
        this.cameraControl.setTag(null);
        this.cameraZoom.setTag(null);
        this.centerPoint.setTag(null);
        this.cloudLive.setTag(null);
        this.detectView.setTag(null);
        this.fpv.setTag(null);
        this.gridLine.setTag(null);
        this.laserLocation.setTag(null);
        this.laserMeasure.setTag(null);
        this.mapOption.setTag(null);
        // rootLayout, missionControl and optionLayout are held only by this class, so they are
        // read from the array here rather than passed to the superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.missionControl = (com.galsatro.uxsdk.widget.MissionControlWidget) bindings[1];
        this.missionControl.setTag(null);
        this.optionLayout = (android.widget.LinearLayout) bindings[5];
        this.optionLayout.setTag(null);
        this.resolution.setTag(null);
        this.sdRemaining.setTag(null);
        this.simulateWidget.setTag(null);
        this.temperatureView.setTag(null);
        this.thermalOption.setTag(null);
        // Associates this binding with the root view so that looking up a binding on that root
        // finds this instance.
        setRootTag(root);
        // Schedules the first executeBindings as a full pass, so every view starts in the state
        // derived from a null view model and event.
        invalidateAll();
    }

    /**
     * 0x20 belongs to each of the masks 0x28, 0x31, 0x33, 0x35 and 0x37, so one pass refreshes
     * every view and the listener; assigning instead of OR-ing loses nothing, because that pass
     * covers the other bits.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True from any setter or LiveData change until the next executeBindings clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids 1 and 4 are the same ids the two setters pass to notifyPropertyChanged; any other id
     * returns false and changes nothing, and a value of the wrong type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setEvent((com.galsatro.ui.event.MainEvent) variable);
        }
        else if (4 == variableId) {
            setViewmodel((com.galsatro.ui.viewmodel.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is tested only by the 0x28 mask, so a new event rebinds just the FPV click listener
     * and leaves view visibility as it is.
     */
    @Override
    public void setEvent(@Nullable com.galsatro.ui.event.MainEvent Event) {
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x10 is in the masks 0x31, 0x33, 0x35 and 0x37 but not 0x28, so a new view model
     * re-reads FPV max and whichever other LiveData that value selects, without touching the
     * listener.
     */
    @Override
    public void setViewmodel(@Nullable com.galsatro.ui.viewmodel.HomeViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration (0 FPV max, 1 page state, 2
     * camera support); returning true makes the runtime request a rebind, and an unknown slot
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelFpvMax((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelPageMainState((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewmodelCameraSupportLive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole LiveData value, sets bit 0x1; other ids report no
     * change.
     */
    private boolean onChangeViewmodelFpvMax(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelFpvMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPageMainState(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewmodelPageMainState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelCameraSupportLive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelCameraSupportLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed under the lock, so a change that arrives during binding sets
     * fresh bits and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsatro.ui.event.MainEvent event = mEvent;
        com.galsatro.ui.viewmodel.HomeViewModel viewmodel = mViewmodel;
        android.view.View.OnClickListener eventOnFPVClickAndroidViewViewOnClickListener = null;

        // When the event is null the listener stays null, and the fpv view loses its click
        // handler.
        if ((dirtyFlags & 0x28L) != 0) {
            if (event != null) {
                if (this.fpvClickListener == null) {
                    this.fpvClickListener = new OnClickListenerImpl();
                }
                eventOnFPVClickAndroidViewViewOnClickListener = this.fpvClickListener.setValue(event);
            }
        }

        boolean viewmodelFpvMaxValue = false;
        int fpvMaxVisibleOrInvisible = 0;
        int fpvMaxInvisibleOrVisible = 0;
        int fpvMaxVisibleOrGone = 0;
        // 0x37 is every incoming bit except the event bit, because each visibility result depends
        // on FPV max; with only 0x8 set, nothing in this block runs.
        if ((dirtyFlags & 0x37L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelFpvMax = null;
            if (viewmodel != null) {
                viewmodelFpvMax = viewmodel.getFpvMax();
            }
            updateLiveDataRegistration(0, viewmodelFpvMax);
            java.lang.Boolean viewmodelFpvMaxGetValue = null;
            if (viewmodelFpvMax != null) {
                viewmodelFpvMaxGetValue = viewmodelFpvMax.getValue();
            }
            // safeUnbox turns a null Boolean into false, so a missing view model or an unset value
            // counts as not maximised.
            viewmodelFpvMaxValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelFpvMaxGetValue);
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewmodelFpvMaxValue) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
            }
            // 0x400 marks that the page state is needed for the option layout
            if ((dirtyFlags & 0x33L) != 0) {
                if (viewmodelFpvMaxValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        // Page state is read only when FPV is not maximised, because a maximised
                        // FPV hides the option layout whatever the page state is.
                        dirtyFlags |= 0x400L;
                }
            }
            // 0x80000 marks that camera support is needed for the cloud live view
            if ((dirtyFlags & 0x35L) != 0) {
                if (viewmodelFpvMaxValue) {
                        // Camera support is read only when FPV is maximised, because otherwise
                        // cloud live is hidden whatever its value.
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                // With FPV max true, the overlay views are VISIBLE and the map option and mission
                // control are INVISIBLE; with false, the overlays are INVISIBLE or GONE and the
                // map option and mission control are VISIBLE.
                fpvMaxVisibleOrInvisible = ((viewmodelFpvMaxValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                fpvMaxInvisibleOrVisible = ((viewmodelFpvMaxValue) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                fpvMaxVisibleOrGone = ((viewmodelFpvMaxValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        boolean viewmodelPageMainStateIsOne = false;
        if ((dirtyFlags & 0x400L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Integer> viewmodelPageMainState = null;
            if (viewmodel != null) {
                viewmodelPageMainState = viewmodel.getPageMainState();
            }
            updateLiveDataRegistration(1, viewmodelPageMainState);
            java.lang.Integer viewmodelPageMainStateGetValue = null;
            if (viewmodelPageMainState != null) {
                viewmodelPageMainStateGetValue = viewmodelPageMainState.getValue();
            }
            // safeUnbox turns a null Integer into 0, so an unset page state never counts as state
            // 1.
            viewmodelPageMainStateIsOne = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelPageMainStateGetValue) == 1;
        }

        boolean viewmodelCameraSupportLiveValue = false;
        if ((dirtyFlags & 0x80000L) != 0) {
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelCameraSupportLive = null;
            if (viewmodel != null) {
                viewmodelCameraSupportLive = viewmodel.getCameraSupportLive();
            }
            updateLiveDataRegistration(2, viewmodelCameraSupportLive);
            java.lang.Boolean viewmodelCameraSupportLiveGetValue = null;
            if (viewmodelCameraSupportLive != null) {
                viewmodelCameraSupportLiveGetValue = viewmodelCameraSupportLive.getValue();
            }
            // A null value unboxes to false, which keeps cloud live INVISIBLE below.
            viewmodelCameraSupportLiveValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelCameraSupportLiveGetValue);
        }

        int optionLayoutVisibility = 0;
        if ((dirtyFlags & 0x33L) != 0) {
            // FPV max false and page state 0 gives VISIBLE; FPV max false and page state 1 gives
            // GONE; FPV max true gives GONE without reading the page state.
            boolean hideOptionLayout = viewmodelFpvMaxValue ? true : viewmodelPageMainStateIsOne;
            if (hideOptionLayout) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            optionLayoutVisibility = ((hideOptionLayout) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        int cloudLiveVisibility = 0;
        if ((dirtyFlags & 0x35L) != 0) {
            // Visible only when FPV max and camera support are both true; otherwise INVISIBLE, so
            // the view keeps its place in the layout.
            boolean showCloudLive = viewmodelFpvMaxValue ? viewmodelCameraSupportLiveValue : false;
            if (showCloudLive) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
            cloudLiveVisibility = ((showCloudLive) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }

        // Views are written under the same masks their values were computed under. For example, a
        // camera support change alone (mask 0x4) matches only 0x35 and 0x37, so only cloudLive is
        // updated.
        if ((dirtyFlags & 0x31L) != 0) {
            this.cameraControl.setVisibility(fpvMaxVisibleOrGone);
            this.cameraZoom.setVisibility(fpvMaxVisibleOrGone);
            this.centerPoint.setVisibility(fpvMaxVisibleOrInvisible);
            this.detectView.setVisibility(fpvMaxVisibleOrInvisible);
            this.gridLine.setVisibility(fpvMaxVisibleOrInvisible);
            this.laserLocation.setVisibility(fpvMaxVisibleOrInvisible);
            this.laserMeasure.setVisibility(fpvMaxVisibleOrInvisible);
            this.mapOption.setVisibility(fpvMaxInvisibleOrVisible);
            this.missionControl.setVisibility(fpvMaxInvisibleOrVisible);
            this.resolution.setVisibility(fpvMaxVisibleOrGone);
            this.sdRemaining.setVisibility(fpvMaxVisibleOrGone);
            this.simulateWidget.setVisibility(fpvMaxVisibleOrInvisible);
            this.temperatureView.setVisibility(fpvMaxVisibleOrInvisible);
            this.thermalOption.setVisibility(fpvMaxVisibleOrInvisible);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            this.cloudLive.setVisibility(cloudLiveVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // Receives null when the event is null, which removes any earlier click handler from
            // fpv.
            this.fpv.setOnClickListener(eventOnFPVClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            this.optionLayout.setVisibility(optionLayoutVisibility);
        }
    }

    /**
     * Forwards clicks to the stored event's onFPVClick; setValue returns null for a null event, so
     * the caller installs no listener rather than one holding a null value.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.MainEvent value;
        public OnClickListenerImpl setValue(com.galsatro.ui.event.MainEvent value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here when the listener was installed through setValue, since a
            // null event yields no listener.
            this.value.onFPVClick(arg0); 
        }
    }
}
