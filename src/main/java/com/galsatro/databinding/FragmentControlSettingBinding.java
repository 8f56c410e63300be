/*
 * Declares the typed view fields of the control settings layout, a bindable
 * ControlSettingViewModel, and static factories that inflate or bind that layout. The constructor
 * stores each view once in final fields. The view model is set later through the abstract
 * setViewModel, which FragmentControlSettingBindingImpl implements by marking the binding dirty
 * and scheduling a rebind. The inflate overloads all end in inflateInternal with
 * R.layout.fragment_control_setting, and the bind overloads end in the base bind with that id.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.ControlSettingViewModel;

/**
 * Views of R.layout.fragment_control_setting, fields in alphabetical order.
 */
public abstract class FragmentControlSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView calibrationAccel;

  @NonNull
  public final TextView calibrationAir;

  @NonNull
  public final TextView calibrationCompass;

  @NonNull
  public final TextView calibrationGyroscope;

  @NonNull
  public final TextView calibrationHorizontalLevel;

  @NonNull
  public final FrameLayout childFragment;

  @NonNull
  public final ImageView iconAdvance;

  @NonNull
  public final LinearLayout layoutAdvance;

  @NonNull
  public final TextView layoutBatteryCalibration;

  @NonNull
  public final TextView layoutTrackSetting;

  @NonNull
  public final TextView statusAccel;

  @NonNull
  public final TextView statusAirspeed;

  @NonNull
  public final TextView statusCompass;

  @NonNull
  public final TextView statusGyroscope;

  @NonNull
  public final TextView statusHorizontalLevel;

  @NonNull
  public final TextView titleAirspeed;

  /**
   * Holds the model last passed to setViewModel; it is null before the first call.
   */
  @Bindable
  protected ControlSettingViewModel mViewModel;

  /**
   * Views arrive in the fields' alphabetical order; the subclass passes 1 as _localFieldCount for
   * the one LiveData it observes.
   */
  protected FragmentControlSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView calibrationAccel, TextView calibrationAir, TextView calibrationCompass, TextView calibrationGyroscope, TextView calibrationHorizontalLevel, FrameLayout childFragment, ImageView iconAdvance, LinearLayout layoutAdvance, TextView layoutBatteryCalibration, TextView layoutTrackSetting, TextView statusAccel, TextView statusAirspeed, TextView statusCompass, TextView statusGyroscope, TextView statusHorizontalLevel, TextView titleAirspeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calibrationAccel = calibrationAccel;
    this.calibrationAir = calibrationAir;
    this.calibrationCompass = calibrationCompass;
    this.calibrationGyroscope = calibrationGyroscope;
    this.calibrationHorizontalLevel = calibrationHorizontalLevel;
    this.childFragment = childFragment;
    this.iconAdvance = iconAdvance;
    this.layoutAdvance = layoutAdvance;
    this.layoutBatteryCalibration = layoutBatteryCalibration;
    this.layoutTrackSetting = layoutTrackSetting;
    this.statusAccel = statusAccel;
    this.statusAirspeed = statusAirspeed;
    this.statusCompass = statusCompass;
    this.statusGyroscope = statusGyroscope;
    this.statusHorizontalLevel = statusHorizontalLevel;
    this.titleAirspeed = titleAirspeed;
  }

  /**
   * FragmentControlSettingBindingImpl stores the model, sets dirty bit 0x2 and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ControlSettingViewModel viewModel);

  @Nullable
  public ControlSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentControlSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root, or whether root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentControlSettingBinding>inflateInternal(inflater, R.layout.fragment_control_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentControlSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the component overload below, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentControlSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach.
    return ViewDataBinding.<FragmentControlSettingBinding>inflateInternal(inflater, R.layout.fragment_control_setting, null, false, component);
  }

  public static FragmentControlSettingBinding bind(@NonNull View view) {
    // view must be the root of an inflated fragment_control_setting layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentControlSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base result to this type.
    return (FragmentControlSettingBinding)bind(component, view, R.layout.fragment_control_setting);
  }
}
