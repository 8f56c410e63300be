/*
 * Abstract data binding base for the activity_main layout. It holds public final references to the
 * layout's camera, thermal, map, flight info, joystick and other views, plus the bindable
 * MainViewModel and MainEvent variables. It also offers static factories that inflate the layout
 * or bind an existing view. A subclass passes the resolved views to the constructor and implements
 * setEvent and setViewmodel, while the getters here return whatever those setters last stored.
 * Each factory goes through ViewDataBinding with R.layout.activity_main, using either the default
 * component or one the caller supplies.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ch4ux.widget.HEQLineChart;
import com.galsatro.ui.event.MainEvent;
import com.galsatro.ui.viewmodel.MainViewModel;
import com.galsatro.ui.widget.FPVContainer;
import com.galsatro.ui.widget.LaserLocationWidget;
import com.galsatro.ui.widget.LaserMeasureView;
import com.galsatro.ui.widget.LiveWidget;
import com.galsatro.ui.widget.MapContainer;
import com.galsatro.ui.widget.MapOptionView;
import com.galsatro.ui.widget.ObjectDetectView;
import com.galsatro.ui.widget.SettingPanelWidget;
import com.galsatro.ui.widget.ThermalOptionView;
import com.galsatro.ui.widget.ThermalPlaceHolderView;
import com.galsatro.ui.widget.VIOHomeWidget;
import com.galsatro.ui.widget.VisualLandingTipsView;
import com.galsatro.uxsdk.widget.CameraControlsWidget;
import com.galsatro.uxsdk.widget.CenterPointView;
import com.galsatro.uxsdk.widget.CompassWidget;
import com.galsatro.uxsdk.widget.FlightInfoWidget;
import com.galsatro.uxsdk.widget.GimbalControlWidget;
import com.galsatro.uxsdk.widget.GridLineView;
import com.galsatro.uxsdk.widget.SimulateControlWidget;
import com.galsatro.uxsdk.widget.SpeedInfoWidget;
import com.galsatro.uxsdk.widget.ThermalTemperatureControlWidget;
import com.galsatro.uxsdk.widget.TopBarWidget;
import com.galsatro.uxsdk.widget.TrackLeftWidget;
import com.galsatro.uxsdk.widget.TrackRightWidget;
import com.galsatro.uxsdk.widget.VirtualJoystickWidget;
import com.galsatro.uxsdk.widget.ZoomWidget;
import com.galsatro.uxsdk.widget.battery.BatteryTimeRemainingView;

public abstract class ActivityMainBinding extends ViewDataBinding {

    /**
     * Every view field is assigned once in the constructor and never reassigned, so callers can
     * keep these references for the life of the binding.
     */
    public final CameraControlsWidget cameraControl;
    public final ZoomWidget cameraZoom;
    public final CenterPointView centerPoint;
    public final HEQLineChart ch4LineChart;
    public final LiveWidget cloudLive;
    public final CompassWidget compass;
    public final ObjectDetectView detectView;
    public final FlightInfoWidget flightInfo;
    public final FPVContainer fpv;
    public final GimbalControlWidget gimbalResetYawAndPitch;
    public final GridLineView gridLine;
    public final TrackRightWidget ivZoomIn;
    public final TrackLeftWidget ivZoomOut;
    public final LaserLocationWidget laserLocation;
    public final LaserMeasureView laserMeasure;
    public final MapOptionView mapOption;
    public final MapContainer mapView;
    public final FrameLayout missionFragment;
    public final LinearLayout oneClickOption;
    public final ThermalPlaceHolderView placeholderView;
    public final SettingPanelWidget settingPanel;
    public final SimulateControlWidget simulateWidget;
    public final SpeedInfoWidget speedInfo;
    public final ThermalOptionView thermalOption;
    public final ThermalTemperatureControlWidget thermalTemperatureView;
    public final BatteryTimeRemainingView timeRemaining;
    public final TopBarWidget topBar;
    public final TextView vio;
    public final VIOHomeWidget vioWidget;
    public final VirtualJoystickWidget virtualJoystick;
    public final VisualLandingTipsView visualLadingTips;
    @Bindable
    protected MainViewModel mViewmodel;
    @Bindable
    protected MainEvent mEvent;

    /**
     * _localFieldCount is passed straight to ViewDataBinding to size its slots for observed
     * fields; the view arguments are stored as given, without null checks.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CameraControlsWidget cameraControl, ZoomWidget cameraZoom, CenterPointView centerPoint,
        HEQLineChart ch4LineChart, LiveWidget cloudLive, CompassWidget compass,
        ObjectDetectView detectView, FlightInfoWidget flightInfo, FPVContainer fpv,
        GimbalControlWidget gimbalResetYawAndPitch, GridLineView gridLine,
        TrackRightWidget ivZoomIn, TrackLeftWidget ivZoomOut, LaserLocationWidget laserLocation,
        LaserMeasureView laserMeasure, MapOptionView mapOption, MapContainer mapView,
        FrameLayout missionFragment, LinearLayout oneClickOption,
        ThermalPlaceHolderView placeholderView, SettingPanelWidget settingPanel,
        SimulateControlWidget simulateWidget, SpeedInfoWidget speedInfo,
        ThermalOptionView thermalOption, ThermalTemperatureControlWidget thermalTemperatureView,
        BatteryTimeRemainingView timeRemaining, TopBarWidget topBar, TextView vio,
        VIOHomeWidget vioWidget, VirtualJoystickWidget virtualJoystick,
        VisualLandingTipsView visualLadingTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraControl = cameraControl;
        this.cameraZoom = cameraZoom;
        this.centerPoint = centerPoint;
        this.ch4LineChart = ch4LineChart;
        this.cloudLive = cloudLive;
        this.compass = compass;
        this.detectView = detectView;
        this.flightInfo = flightInfo;
        this.fpv = fpv;
        this.gimbalResetYawAndPitch = gimbalResetYawAndPitch;
        this.gridLine = gridLine;
        this.ivZoomIn = ivZoomIn;
        this.ivZoomOut = ivZoomOut;
        this.laserLocation = laserLocation;
        this.laserMeasure = laserMeasure;
        this.mapOption = mapOption;
        this.mapView = mapView;
        this.missionFragment = missionFragment;
        this.oneClickOption = oneClickOption;
        this.placeholderView = placeholderView;
        this.settingPanel = settingPanel;
        this.simulateWidget = simulateWidget;
        this.speedInfo = speedInfo;
        this.thermalOption = thermalOption;
        this.thermalTemperatureView = thermalTemperatureView;
        this.timeRemaining = timeRemaining;
        this.topBar = topBar;
        this.vio = vio;
        this.vioWidget = vioWidget;
        this.virtualJoystick = virtualJoystick;
        this.visualLadingTips = visualLadingTips;
    }

    /**
     * Implementations store the event and trigger a rebind of whatever depends on it.
     */
    public abstract void setEvent(@Nullable MainEvent event);

    public abstract void setViewmodel(@Nullable MainViewModel viewmodel);

    /**
     * Returns the last view model passed to setViewmodel, or null before the first call.
     */
    @Nullable
    public MainViewModel getViewmodel() {
        return mViewmodel;
    }

    @Nullable
    public MainEvent getEvent() {
        return mEvent;
    }

    /**
     * Uses the default component from DataBindingUtil; root supplies layout parameters, and
     * attachToRoot decides whether the inflated view is added to it.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_main and returns the binding created for the
        // inflated root.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so no parent layout parameters apply and the view is not attached
     * anywhere.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // The null parent and false attach flag make this the parentless form of the four-argument
        // inflate.
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    /**
     * Binds a view that was already inflated from activity_main, using the default component.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The result of the ViewDataBinding bind call is cast to this type, since the layout id
        // passed in is R.layout.activity_main.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
