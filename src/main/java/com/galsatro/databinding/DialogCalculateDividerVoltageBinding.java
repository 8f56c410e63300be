/*
 * Exposes five views of the dialog_calculate_divider_voltage layout: TextViews dividerVoltage and
 * vehicleVoltage, an EditText measureBatteryVoltage, and cancel and commit controls. The binding
 * only holds references; the dialog logic that uses them reads and updates the views directly.
 * Each inflate and bind overload resolves to the ViewDataBinding base helpers with this layout id,
 * and overloads without a component pass DataBindingUtil's default component.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class DialogCalculateDividerVoltageBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final TextView dividerVoltage;

  @NonNull
  public final EditText measureBatteryVoltage;

  @NonNull
  public final TextView vehicleVoltage;

  protected DialogCalculateDividerVoltageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnCommit, TextView dividerVoltage,
      EditText measureBatteryVoltage, TextView vehicleVoltage) {
    // Superclass setup must precede the assignments; each final view field is then written exactly
    // once.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.dividerVoltage = dividerVoltage;
    this.measureBatteryVoltage = measureBatteryVoltage;
    // All five references now point into the one hierarchy this binding owns.
    this.vehicleVoltage = vehicleVoltage;
  }

  @NonNull
  public static DialogCalculateDividerVoltageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A convenience wrapper that shares the deprecated overload's inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCalculateDividerVoltageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated root joins root only when attachToRoot is true; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<DialogCalculateDividerVoltageBinding>inflateInternal(inflater, R.layout.dialog_calculate_divider_voltage, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCalculateDividerVoltageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCalculateDividerVoltageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attach give a detached view the caller must place itself.
    return ViewDataBinding.<DialogCalculateDividerVoltageBinding>inflateInternal(inflater, R.layout.dialog_calculate_divider_voltage, null, false, component);
  }

  public static DialogCalculateDividerVoltageBinding bind(@NonNull View view) {
    // Uses an existing view rather than inflating; the default component is filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCalculateDividerVoltageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from dialog_calculate_divider_voltage.
    return (DialogCalculateDividerVoltageBinding)bind(component, view, R.layout.dialog_calculate_divider_voltage);
  }
}
