/*
 * Gathers the home screen's twenty-two views into public final fields and carries two bindable
 * values, a MainEvent and a HomeViewModel. Each value has an abstract setter and a plain getter.
 * Binding instances are made by inflating activity_home or by binding an existing root. The
 * overloads without a component use DataBindingUtil's default component and hand off to deprecated
 * overloads that invoke the data binding runtime with the layout id. A concrete subclass fills the
 * fields through the constructor and implements the setters.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.event.MainEvent;
import com.galsatro.ui.viewmodel.HomeViewModel;
import com.galsatro.ui.widget.FPVContainer;
import com.galsatro.ui.widget.LaserLocationView;
import com.galsatro.ui.widget.LaserMeasureView;
import com.galsatro.ui.widget.MapContainer;
import com.galsatro.ui.widget.MapOptionView;
import com.galsatro.ui.widget.ObjectDetectView;
import com.galsatro.ui.widget.SettingPanel;
import com.galsatro.ui.widget.TemperatureView;
import com.galsatro.ui.widget.ThermalOptionView;
import com.galsatro.ui.widget.ThermalPlaceHolderView;
import com.galsatro.uxsdk.view.StrokeTextView;
import com.galsatro.uxsdk.widget.CameraControlsWidget;
import com.galsatro.uxsdk.widget.CenterPointView;
import com.galsatro.uxsdk.widget.CompassWidget;
import com.galsatro.uxsdk.widget.GridLineView;
import com.galsatro.uxsdk.widget.SimulateControlWidget;
import com.galsatro.uxsdk.widget.TopBarWidget;
import com.galsatro.uxsdk.widget.ZoomWidget;

/**
 * Views of R.layout.activity_home, fields in alphabetical order.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final CameraControlsWidget cameraControl;

  @NonNull
  public final ZoomWidget cameraZoom;

  @NonNull
  public final CenterPointView centerPoint;

  @NonNull
  public final ConstraintLayout cloudLive;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View cloudLiveStatus;

  @NonNull
  public final CompassWidget compass;

  @NonNull
  public final ObjectDetectView detectView;

  @NonNull
  public final FPVContainer fpv;

  @NonNull
  public final GridLineView gridLine;

  @NonNull
  public final LaserLocationView laserLocation;

  @NonNull
  public final LaserMeasureView laserMeasure;

  @NonNull
  public final MapOptionView mapOption;

  @NonNull
  public final MapContainer mapView;

  @NonNull
  public final FrameLayout missionFragment;

  @NonNull
  public final ThermalPlaceHolderView placeholderView;

  @NonNull
  public final StrokeTextView resolution;

  @NonNull
  public final StrokeTextView sdRemaining;

  @NonNull
  public final SettingPanel settingPanel;

  @NonNull
  public final SimulateControlWidget simulateWidget;

  @NonNull
  public final TemperatureView temperatureView;

  @NonNull
  public final ThermalOptionView thermalOption;

  @NonNull
  public final TopBarWidget topBar;

  /**
   * Protected so the subclass setter can store it; getEvent returns whatever was last stored,
   * including null.
   */
  @Bindable
  protected MainEvent mEvent;

  /**
   * Null until setViewmodel has been called on the concrete binding.
   */
  @Bindable
  protected HomeViewModel mViewmodel;

  /**
   * The twenty-two views arrive in alphabetical order and are copied one to one into the fields.
   * resolution and sdRemaining share the StrokeTextView type and cloudLiveStatus takes any View,
   * so the compiler cannot catch a swap involving those parameters.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, CameraControlsWidget cameraControl, ZoomWidget cameraZoom, CenterPointView centerPoint, ConstraintLayout cloudLive, View cloudLiveStatus, CompassWidget compass, ObjectDetectView detectView, FPVContainer fpv, GridLineView gridLine, LaserLocationView laserLocation, LaserMeasureView laserMeasure, MapOptionView mapOption, MapContainer mapView, FrameLayout missionFragment, ThermalPlaceHolderView placeholderView, StrokeTextView resolution, StrokeTextView sdRemaining, SettingPanel settingPanel, SimulateControlWidget simulateWidget, TemperatureView temperatureView, ThermalOptionView thermalOption, TopBarWidget topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraControl = cameraControl;
    this.cameraZoom = cameraZoom;
    this.centerPoint = centerPoint;
    this.cloudLive = cloudLive;
    this.cloudLiveStatus = cloudLiveStatus;
    this.compass = compass;
    this.detectView = detectView;
    this.fpv = fpv;
    this.gridLine = gridLine;
    this.laserLocation = laserLocation;
    this.laserMeasure = laserMeasure;
    this.mapOption = mapOption;
    this.mapView = mapView;
    this.missionFragment = missionFragment;
    this.placeholderView = placeholderView;
    this.resolution = resolution;
    this.sdRemaining = sdRemaining;
    this.settingPanel = settingPanel;
    this.simulateWidget = simulateWidget;
    this.temperatureView = temperatureView;
    this.thermalOption = thermalOption;
    this.topBar = topBar;
  }

  /**
   * The subclass decides how the event is stored; getEvent reads mEvent.
   */
  public abstract void setEvent(@Nullable MainEvent event);

  @Nullable
  public MainEvent getEvent() {
    return mEvent;
  }

  /**
   * Implemented by the concrete subclass; the annotation allows null.
   */
  public abstract void setViewmodel(@Nullable HomeViewModel viewmodel);

  @Nullable
  public HomeViewModel getViewmodel() {
    // Returns the stored model, or null when none has been set.
    return mViewmodel;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same result as the four-argument form called with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false with a non-null root uses root only for the
    // top view's layout params.
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root.
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on the root view of an inflated activity_home; the runtime's binding is cast to
    // this type.
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
