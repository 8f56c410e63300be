/*
 * Holds the eight views of R.layout.fragment_battery_calibration_setting as public final fields:
 * five custom calibration cells, two text views and an image view. The constructor stores them in
 * the order it receives them, which is alphabetical and matches the field order, so any caller
 * must pass views in that sequence. The static inflate and bind methods without a component
 * argument use DataBindingUtil.getDefaultComponent and forward to the deprecated overloads, which
 * hand this layout's id to ViewDataBinding.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.widget.battery.calibration.BatteryAmpsPerVoltageCell;
import com.galsatro.ui.widget.battery.calibration.BatteryEmptyVoltageCell;
import com.galsatro.ui.widget.battery.calibration.BatteryFullVoltageCell;
import com.galsatro.ui.widget.battery.calibration.BatteryNumberOfCellsCell;
import com.galsatro.ui.widget.battery.calibration.BatteryVoltageDividerCell;

/**
 * Views of R.layout.fragment_battery_calibration_setting, fields in alphabetical order.
 */
public abstract class FragmentBatteryCalibrationSettingBinding extends ViewDataBinding {
  @NonNull
  public final BatteryAmpsPerVoltageCell ampsPerVoltage;

  @NonNull
  public final TextView calculateAmpsPerVol;

  @NonNull
  public final TextView calculateVoltageDivider;

  /**
   * close is an ImageView, unlike the TextView fields beside it, so a caller passing views by
   * position must cast this slot differently.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final BatteryVoltageDividerCell dividerVoltage;

  @NonNull
  public final BatteryEmptyVoltageCell emptyVoltage;

  @NonNull
  public final BatteryFullVoltageCell fullVoltage;

  @NonNull
  public final BatteryNumberOfCellsCell numberOfCells;

  /**
   * A wrong order among arguments of the same type, such as calculateAmpsPerVol and
   * calculateVoltageDivider, still compiles but leaves each field holding the other's view.
   */
  protected FragmentBatteryCalibrationSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, BatteryAmpsPerVoltageCell ampsPerVoltage, TextView calculateAmpsPerVol, TextView calculateVoltageDivider, ImageView close, BatteryVoltageDividerCell dividerVoltage, BatteryEmptyVoltageCell emptyVoltage, BatteryFullVoltageCell fullVoltage, BatteryNumberOfCellsCell numberOfCells) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ampsPerVoltage = ampsPerVoltage;
    this.calculateAmpsPerVol = calculateAmpsPerVol;
    this.calculateVoltageDivider = calculateVoltageDivider;
    this.close = close;
    this.dividerVoltage = dividerVoltage;
    this.emptyVoltage = emptyVoltage;
    this.fullVoltage = fullVoltage;
    this.numberOfCells = numberOfCells;
  }

  @NonNull
  public static FragmentBatteryCalibrationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBatteryCalibrationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false only uses root, if given, for layout
    // params.
    return ViewDataBinding.<FragmentBatteryCalibrationSettingBinding>inflateInternal(inflater, R.layout.fragment_battery_calibration_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBatteryCalibrationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBatteryCalibrationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns a root with no parent.
    return ViewDataBinding.<FragmentBatteryCalibrationSettingBinding>inflateInternal(inflater, R.layout.fragment_battery_calibration_setting, null, false, component);
  }

  public static FragmentBatteryCalibrationSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBatteryCalibrationSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of an inflated fragment_battery_calibration_setting.
    return (FragmentBatteryCalibrationSettingBinding)bind(component, view, R.layout.fragment_battery_calibration_setting);
  }
}
