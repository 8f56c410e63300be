/*
 * Holds typed references to the views of the fragment_flight_setting layout and the
 * FlightSettingViewModel they display. Its static factories either inflate that layout or attach
 * to a view that already holds it. Both inflate paths pass R.layout.fragment_flight_setting to
 * ViewDataBinding.inflateInternal, and both bind paths pass it to the base bind, so callers
 * receive the concrete FragmentFlightSettingBindingImpl. The view fields are filled once in the
 * constructor and never change. Only the view model reference can be swapped later, through
 * setViewModel, which the subclass implements so that it schedules the views to be refreshed.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.FlightSettingViewModel;
import com.galsatro.ui.widget.LowVoltageEditCell;
import com.galsatro.ui.widget.SeriousVoltageEditCell;
import com.galsatro.uxsdk.view.HEQSpinner;

/**
 * Abstract because setViewModel and the rebinding logic come from
 * FragmentFlightSettingBindingImpl; obtain instances only through inflate or bind.
 */
public abstract class FragmentFlightSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView cruisingSpeedValue;

  @NonNull
  public final View divideCruising;

  @NonNull
  public final View divideTriggerMode;

  @NonNull
  public final View dividerTrackSpeed;

  @NonNull
  public final TextView hint9;

  @NonNull
  public final TextView hintCruisingSpeed;

  @NonNull
  public final TextView hintFixWingHeight;

  @NonNull
  public final TextView hintGeofence;

  @NonNull
  public final TextView hintHeightLimit;

  @NonNull
  public final TextView hintRthHeight;

  @NonNull
  public final TextView hintTrackSpeed;

  @NonNull
  public final TextView hintTriggerMode;

  @NonNull
  public final ImageView image;

  /**
   * Editable fields like this one are filled from the view model's integer LiveData and are
   * enabled only while its flight-connect value is true.
   */
  @NonNull
  public final EditText inputFixWingHeight;

  @NonNull
  public final EditText inputGeofence;

  @NonNull
  public final EditText inputHeightLimit;

  @NonNull
  public final EditText inputRthHeight;

  @NonNull
  public final LinearLayout layoutSpinnerList;

  /**
   * Shown or hidden together with seriousBatteryEditCell, depending on the view model's isPx4
   * value.
   */
  @NonNull
  public final LowVoltageEditCell lowBatteryEditCell;

  @NonNull
  public final TextView modeRth;

  @NonNull
  public final TextView modeWarning;

  @NonNull
  public final AppCompatSeekBar seekCruisingSpeed;

  @NonNull
  public final AppCompatSeekBar seekTrackSpeed;

  @NonNull
  public final SeriousVoltageEditCell seriousBatteryEditCell;

  @NonNull
  public final HEQSpinner spinner;

  @NonNull
  public final ImageView spinnerArrow;

  @NonNull
  public final TextView spinnerTrigger;

  @NonNull
  public final TextView textNewUserMode;

  @NonNull
  public final TextView textSpeed;

  @NonNull
  public final TextView textTrackSpeed;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleFixWingHeight;

  @NonNull
  public final TextView titleGeofence;

  @NonNull
  public final TextView titleHeightLimit;

  @NonNull
  public final TextView titleRthHeight;

  @NonNull
  public final TextView titleTriggerMode;

  /**
   * Receives the track speed as text together with the progress of seekTrackSpeed; the connection
   * state does not change its enabled flag.
   */
  @NonNull
  public final EditText trackSpeedValue;

  @Bindable
  protected FlightSettingViewModel mViewModel;

  /**
   * Receives every view already located in the inflated hierarchy; _localFieldCount is the number
   * of observable values the subclass tracks, eight in FragmentFlightSettingBindingImpl.
   */
  protected FragmentFlightSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cruisingSpeedValue, View divideCruising, View divideTriggerMode,
      View dividerTrackSpeed, TextView hint9, TextView hintCruisingSpeed,
      TextView hintFixWingHeight, TextView hintGeofence, TextView hintHeightLimit,
      TextView hintRthHeight, TextView hintTrackSpeed, TextView hintTriggerMode, ImageView image,
      EditText inputFixWingHeight, EditText inputGeofence, EditText inputHeightLimit,
      EditText inputRthHeight, LinearLayout layoutSpinnerList, LowVoltageEditCell lowBatteryEditCell,
      TextView modeRth, TextView modeWarning, AppCompatSeekBar seekCruisingSpeed,
      AppCompatSeekBar seekTrackSpeed, SeriousVoltageEditCell seriousBatteryEditCell,
      HEQSpinner spinner, ImageView spinnerArrow, TextView spinnerTrigger, TextView textNewUserMode,
      TextView textSpeed, TextView textTrackSpeed, TextView title, TextView titleFixWingHeight,
      TextView titleGeofence, TextView titleHeightLimit, TextView titleRthHeight,
      TextView titleTriggerMode, EditText trackSpeedValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cruisingSpeedValue = cruisingSpeedValue;
    this.divideCruising = divideCruising;
    this.divideTriggerMode = divideTriggerMode;
    this.dividerTrackSpeed = dividerTrackSpeed;
    this.hint9 = hint9;
    this.hintCruisingSpeed = hintCruisingSpeed;
    this.hintFixWingHeight = hintFixWingHeight;
    this.hintGeofence = hintGeofence;
    this.hintHeightLimit = hintHeightLimit;
    this.hintRthHeight = hintRthHeight;
    this.hintTrackSpeed = hintTrackSpeed;
    this.hintTriggerMode = hintTriggerMode;
    this.image = image;
    this.inputFixWingHeight = inputFixWingHeight;
    this.inputGeofence = inputGeofence;
    this.inputHeightLimit = inputHeightLimit;
    this.inputRthHeight = inputRthHeight;
    this.layoutSpinnerList = layoutSpinnerList;
    this.lowBatteryEditCell = lowBatteryEditCell;
    this.modeRth = modeRth;
    this.modeWarning = modeWarning;
    this.seekCruisingSpeed = seekCruisingSpeed;
    this.seekTrackSpeed = seekTrackSpeed;
    this.seriousBatteryEditCell = seriousBatteryEditCell;
    this.spinner = spinner;
    this.spinnerArrow = spinnerArrow;
    this.spinnerTrigger = spinnerTrigger;
    this.textNewUserMode = textNewUserMode;
    this.textSpeed = textSpeed;
    this.textTrackSpeed = textTrackSpeed;
    this.title = title;
    this.titleFixWingHeight = titleFixWingHeight;
    this.titleGeofence = titleGeofence;
    this.titleHeightLimit = titleHeightLimit;
    this.titleRthHeight = titleRthHeight;
    this.titleTriggerMode = titleTriggerMode;
    this.trackSpeedValue = trackSpeedValue;
  }

  /**
   * Implementations store the model and schedule a rebind; passing null leaves every bound value
   * at its default, such as text "0" and disabled inputs.
   */
  public abstract void setViewModel(@Nullable FlightSettingViewModel viewModel);

  @Nullable
  public FlightSettingViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot true the new hierarchy is added to
   * root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentFlightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding created for its root view.
    return ViewDataBinding.<FragmentFlightSettingBinding>inflateInternal(inflater, R.layout.fragment_flight_setting, root, attachToRoot, component);
  }

  /**
   * Same as inflating with no parent and attachToRoot false, so the caller must add the returned
   * root to a container itself.
   */
  @NonNull
  public static FragmentFlightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFlightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFlightSettingBinding>inflateInternal(inflater, R.layout.fragment_flight_setting, null, false, component);
  }

  /**
   * Attaches to a view that already holds this layout's hierarchy instead of inflating a new one.
   */
  public static FragmentFlightSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFlightSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_flight_setting.
    return (FragmentFlightSettingBinding)bind(component, view, R.layout.fragment_flight_setting);
  }
}
