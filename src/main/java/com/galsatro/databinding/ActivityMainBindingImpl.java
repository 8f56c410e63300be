/*
 * Binds the main screen layout to a MainEvent and a MainViewModel. The constructor gathers 35
 * views into slots, hands most of them to the parent class, and holds a few itself. Setters and
 * LiveData callbacks OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes a
 * snapshot of those bits and applies only the updates they select. The fpvMax value sets the
 * visibility of the camera, zoom, laser, thermal and map controls, and together with pageMainState
 * it decides whether oneClickOption shows. The event supplies the fpv click handler through one
 * reused OnClickListenerImpl, and every access to mDirtyFlags is made inside synchronized(this).
 */
package com.galsatro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsatro.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to build.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the resource id of each view found by id to its slot in the bindings array, which
        // gives slots 21 to 34; the slots below 21 are filled from views tagged in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.map_view, 21);
        sViewsWithIds.put(R.id.top_bar, 22);
        sViewsWithIds.put(R.id.time_remaining, 23);
        sViewsWithIds.put(R.id.vio, 24);
        sViewsWithIds.put(R.id.vio_widget, 25);
        sViewsWithIds.put(R.id.ch4_line_chart, 26);
        sViewsWithIds.put(R.id.visual_lading_tips, 27);
        sViewsWithIds.put(R.id.placeholderView, 28);
        sViewsWithIds.put(R.id.compass, 29);
        sViewsWithIds.put(R.id.flight_info, 30);
        sViewsWithIds.put(R.id.speed_info, 31);
        sViewsWithIds.put(R.id.setting_panel, 32);
        sViewsWithIds.put(R.id.virtual_joystick, 33);
        sViewsWithIds.put(R.id.mission_fragment, 34);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.galsatro.ui.widget.camera.WidgetThermalOpticsOptions mboundView18;
    @NonNull
    private final com.galsatro.ui.widget.camera.WidgetVisibleOpticsOptions mboundView19;
    @NonNull
    private final com.galsatro.uxsdk.widget.LensSwitchWidget mboundView20;
    // listeners
    @Nullable
    private OnClickListenerImpl mEventOnFPVClickAndroidViewViewOnClickListener;

    /**
     * Bit meanings: 0x1 fpvMax value changed, 0x2 pageMainState value changed, 0x4 event replaced,
     * 0x8 viewmodel replaced, 0x10 full rebind. It starts at -1L, with every bit set, until the
     * constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 35-element array, one entry per
        // slot index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching localFieldId 0 and 1 in
        // onFieldChange. The casts must follow the parent constructor's parameter order, not slot
        // order; for example, slot 6 comes first.
        super(bindingComponent, root, 2
            , (com.galsatro.uxsdk.widget.CameraControlsWidget) bindings[6]
            , (com.galsatro.uxsdk.widget.ZoomWidget) bindings[9]
            , (com.galsatro.uxsdk.widget.CenterPointView) bindings[13]
            , (com.galsatro.ch4ux.widget.HEQLineChart) bindings[26]
            , (com.galsatro.ui.widget.LiveWidget) bindings[4]
            , (com.galsatro.uxsdk.widget.CompassWidget) bindings[29]
            , (com.galsatro.ui.widget.ObjectDetectView) bindings[12]
            , (com.galsatro.uxsdk.widget.FlightInfoWidget) bindings[30]
            , (com.galsatro.ui.widget.FPVContainer) bindings[10]
            , (com.galsatro.uxsdk.widget.GimbalControlWidget) bindings[5]
            , (com.galsatro.uxsdk.widget.GridLineView) bindings[11]
            , (com.galsatro.uxsdk.widget.TrackRightWidget) bindings[8]
            , (com.galsatro.uxsdk.widget.TrackLeftWidget) bindings[7]
            , (com.galsatro.ui.widget.LaserLocationWidget) bindings[16]
            , (com.galsatro.ui.widget.LaserMeasureView) bindings[15]
            , (com.galsatro.ui.widget.MapOptionView) bindings[1]
            , (com.galsatro.ui.widget.MapContainer) bindings[21]
            , (android.widget.FrameLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[2]
            , (com.galsatro.ui.widget.ThermalPlaceHolderView) bindings[28]
            , (com.galsatro.ui.widget.SettingPanelWidget) bindings[32]
            , (com.galsatro.uxsdk.widget.SimulateControlWidget) bindings[3]
            , (com.galsatro.uxsdk.widget.SpeedInfoWidget) bindings[31]
            , (com.galsatro.ui.widget.ThermalOptionView) bindings[17]
            , (com.galsatro.uxsdk.widget.ThermalTemperatureControlWidget) bindings[14]
            , (com.galsatro.uxsdk.widget.battery.BatteryTimeRemainingView) bindings[23]
            , (com.galsatro.uxsdk.widget.TopBarWidget) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (com.galsatro.ui.widget.VIOHomeWidget) bindings[25]
            , (com.galsatro.uxsdk.widget.VirtualJoystickWidget) bindings[33]
            , (com.galsatro.ui.widget.VisualLandingTipsView) bindings[27]
            );
        // Bound views are found through their tags during mapBindings, and each tag is cleared
        // once the view has been captured.
        this.cameraControl.setTag(null);
        this.cameraZoom.setTag(null);
        this.centerPoint.setTag(null);
        this.cloudLive.setTag(null);
        this.detectView.setTag(null);
        this.fpv.setTag(null);
        this.gimbalResetYawAndPitch.setTag(null);
        this.gridLine.setTag(null);
        this.ivZoomIn.setTag(null);
        this.ivZoomOut.setTag(null);
        this.laserLocation.setTag(null);
        this.laserMeasure.setTag(null);
        this.mapOption.setTag(null);
        // Slots 0, 18, 19 and 20 are held only by this class: the root layout plus the three
        // widgets whose visibility executeBindings toggles.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView18 = (com.galsatro.ui.widget.camera.WidgetThermalOpticsOptions) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (com.galsatro.ui.widget.camera.WidgetVisibleOpticsOptions) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (com.galsatro.uxsdk.widget.LensSwitchWidget) bindings[20];
        this.mboundView20.setTag(null);
        this.oneClickOption.setTag(null);
        this.simulateWidget.setTag(null);
        this.thermalOption.setTag(null);
        this.thermalTemperatureView.setTag(null);
        // invalidateAll runs last so that the first executeBindings is a full pass over views that
        // are already captured.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone falls inside every mask
                // executeBindings tests (0x19, 0x1b, 0x14), so every update runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or LiveData change until executeBindings resets the flags
            // to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the event and 4 is the view model, the same ids the setters pass to
        // notifyPropertyChanged. Any other id leaves everything unchanged and returns false.
        if (1 == variableId) {
            setEvent((com.galsatro.ui.event.MainEvent) variable);
        }
        else if (4 == variableId) {
            setViewmodel((com.galsatro.ui.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable com.galsatro.ui.event.MainEvent Event) {
        // The field is written before the dirty bit is set, so a rebind that sees 0x4 also reads
        // the new event.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners on this binding that bindable property 1 changed; the actual view update
        // waits for the rebind requested next.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable com.galsatro.ui.viewmodel.MainViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x8 falls inside masks 0x19 and 0x1b, so a new view model re-reads both LiveData
            // objects and re-registers their observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 for
        // fpvMax, 1 for pageMainState. Unknown slots return false and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelFpvMax((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelPageMainState((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelFpvMax(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelFpvMax, int fieldId) {
        // Only fieldId 0 marks the value as changed. Returning true tells the base class the
        // change matters and a rebind should follow.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the flags and clears them under the lock. A change that arrives while
            // bindings run then sets fresh bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galsatro.ui.event.MainEvent event = mEvent;
        com.galsatro.ui.viewmodel.MainViewModel viewmodel = mViewmodel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelFpvMax = null;
        java.lang.Boolean viewmodelFpvMaxGetValueBoxed = null;
        boolean viewmodelFpvMaxGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewmodelPageMainState = null;
        int viewmodelPageMainStateGetValue1 = 0;
        boolean viewmodelPageMainStateGetValueInt1 = false;
        boolean viewmodelFpvMaxGetValue_viewmodelPageMainStateGetValueInt1 = false;
        int viewmodelFpvMaxVisibleViewGone = 0;
        int viewmodelFpvMaxVisibleViewInvisible = 0;
        int viewmodelFpvMaxInvisibleViewVisible = 0;
        int oneClickOptionVisibility = 0;
        java.lang.Integer viewmodelPageMainStateGetValue = null;
        android.view.View.OnClickListener eventOnFPVClickAndroidViewViewOnClickListener = null;

        // 0x1b covers fpvMax changed, pageMainState changed, new view model and full rebind.
        // fpvMax is read even when only pageMainState changed, because oneClickOption depends on
        // both.
        if ((dirtyFlags & 0x1bL) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.fpvMax
                    viewmodelFpvMax = viewmodel.getFpvMax();
                }
                // Points observation slot 0 at the current fpvMax LiveData, so its later value
                // changes reach onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, viewmodelFpvMax);


                if (viewmodelFpvMax != null) {
                    // read viewmodel.fpvMax.getValue()
                    viewmodelFpvMaxGetValueBoxed = viewmodelFpvMax.getValue();
                }

                // safeUnbox turns a null Boolean into false, so a missing view model or an unset
                // value acts as not maximized.
                viewmodelFpvMaxGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelFpvMaxGetValueBoxed);
            // Marks the branch taken in the local dirtyFlags copy only; mDirtyFlags itself is not
            // touched.
            if((dirtyFlags & 0x19L) != 0) {
                if(viewmodelFpvMaxGetValue) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }
            // When fpvMax is false, 0x200 is set, and that bit alone opens the pageMainState read
            // below.
            if((dirtyFlags & 0x1bL) != 0) {
                if(viewmodelFpvMaxGetValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // Example: with fpvMax true the three values are INVISIBLE, VISIBLE and VISIBLE; with
            // fpvMax false they are VISIBLE, INVISIBLE and GONE.
            if((dirtyFlags & 0x19L) != 0) {
                // read viewmodel.fpvMax.getValue() ? View.INVISIBLE : View.VISIBLE
                viewmodelFpvMaxInvisibleViewVisible = ((viewmodelFpvMaxGetValue) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read viewmodel.fpvMax.getValue() ? View.VISIBLE : View.INVISIBLE
                viewmodelFpvMaxVisibleViewInvisible = ((viewmodelFpvMaxGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read viewmodel.fpvMax.getValue() ? View.VISIBLE : View.GONE
                viewmodelFpvMaxVisibleViewGone = ((viewmodelFpvMaxGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // page state is only observed while the FPV view is not maximized
        if ((dirtyFlags & 0x200L) != 0) {

                if (viewmodel != null) {
                    // read viewmodel.pageMainState
                    viewmodelPageMainState = viewmodel.getPageMainState();
                }
                // Re-points observation slot 1 at the current pageMainState LiveData, so its
                // changes reach onFieldChange with localFieldId 1.
                updateLiveDataRegistration(1, viewmodelPageMainState);


                if (viewmodelPageMainState != null) {
                    // read viewmodel.pageMainState.getValue()
                    viewmodelPageMainStateGetValue = viewmodelPageMainState.getValue();
                }


                // read viewmodel.pageMainState.getValue() == 1
                viewmodelPageMainStateGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelPageMainStateGetValue);
                // A null value unboxes to 0, so only an actual value of 1 gives true.
                viewmodelPageMainStateGetValueInt1 = (viewmodelPageMainStateGetValue1) == (1);
        }

        if ((dirtyFlags & 0x1bL) != 0) {

                // read viewmodel.fpvMax.getValue() ? true : viewmodel.pageMainState.getValue() == 1
                viewmodelFpvMaxGetValue_viewmodelPageMainStateGetValueInt1 = ((viewmodelFpvMaxGetValue) ? (true) : (viewmodelPageMainStateGetValueInt1));
            if((dirtyFlags & 0x1bL) != 0) {
                if(viewmodelFpvMaxGetValue_viewmodelPageMainStateGetValueInt1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // Example: a combined true hides oneClickOption with GONE, and false shows it with
                // VISIBLE.
                oneClickOptionVisibility = ((viewmodelFpvMaxGetValue_viewmodelPageMainStateGetValueInt1) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0x14 is a new event or a full rebind; changes to the view model alone never touch the
        // click listener.
        if ((dirtyFlags & 0x14L) != 0) {
            if (event != null) {
                // read event::onFPVClick
                eventOnFPVClickAndroidViewViewOnClickListener = (((mEventOnFPVClickAndroidViewViewOnClickListener == null) ? (mEventOnFPVClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventOnFPVClickAndroidViewViewOnClickListener).setValue(event));
            }
        }
        // Widgets given the GONE variant leave the layout when fpvMax is false. Those given the
        // INVISIBLE variant keep their space.
        if ((dirtyFlags & 0x19L) != 0) {

            this.cameraControl.setVisibility(viewmodelFpvMaxVisibleViewGone);
            this.cameraZoom.setVisibility(viewmodelFpvMaxVisibleViewGone);
            this.centerPoint.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.cloudLive.setVisibility(viewmodelFpvMaxVisibleViewGone);
            this.detectView.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.gimbalResetYawAndPitch.setVisibility(viewmodelFpvMaxVisibleViewGone);
            this.gridLine.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.ivZoomIn.setVisibility(viewmodelFpvMaxVisibleViewGone);
            this.ivZoomOut.setVisibility(viewmodelFpvMaxVisibleViewGone);
            this.laserLocation.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.laserMeasure.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            // mapOption uses the inverse mapping: it is hidden while fpvMax is true and shown
            // otherwise.
            this.mapOption.setVisibility(viewmodelFpvMaxInvisibleViewVisible);
            this.mboundView18.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.mboundView19.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.mboundView20.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.simulateWidget.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.thermalOption.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
            this.thermalTemperatureView.setVisibility(viewmodelFpvMaxVisibleViewInvisible);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.fpv.setOnClickListener(eventOnFPVClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            // Applied under mask 0x1b, so changes to pageMainState alone reach oneClickOption but
            // leave the fpvMax-driven visibilities alone.
            this.oneClickOption.setVisibility(oneClickOptionVisibility);
        }
    }

    /**
     * Adapts a MainEvent to View.OnClickListener, so the fpv view can call the event's onFPVClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.galsatro.ui.event.MainEvent value;
        public OnClickListenerImpl setValue(com.galsatro.ui.event.MainEvent value) {
            this.value = value;
            // Returns null for a null event so the result can go straight to setOnClickListener,
            // clearing the listener there.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Hands the clicked view to the stored event's onFPVClick.
            this.value.onFPVClick(arg0);
        }
    }
}
