/*
 * Binds the dialog_calculate_amps_per_voltage layout and exposes five views as final fields:
 * TextViews ampsPerVoltage and vehicleCurrent, an EditText measureBatteryCurrent, and cancel and
 * commit buttons. Code that drives the dialog reads and writes these views directly, since the
 * binding itself holds no data. Every static inflate and bind overload ends in the ViewDataBinding
 * helpers with this layout id, and the short forms add DataBindingUtil's default component.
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

public abstract class DialogCalculateAmpsPerVoltageBinding extends ViewDataBinding {
  @NonNull
  public final TextView ampsPerVoltage;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final EditText measureBatteryCurrent;

  @NonNull
  public final TextView vehicleCurrent;

  protected DialogCalculateAmpsPerVoltageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView ampsPerVoltage, TextView btnCancel, TextView btnCommit,
      EditText measureBatteryCurrent, TextView vehicleCurrent) {
    // The base class gets the component, root and field count before the five view references are
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.ampsPerVoltage = ampsPerVoltage;
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.measureBatteryCurrent = measureBatteryCurrent;
    // Once assigned, these final references stay tied to this one inflated hierarchy.
    this.vehicleCurrent = vehicleCurrent;
  }

  @NonNull
  public static DialogCalculateAmpsPerVoltageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the component overload so both inflation forms behave the same.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCalculateAmpsPerVoltageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the parent is used for layout params, but the
    // view is not added to it.
    return ViewDataBinding.<DialogCalculateAmpsPerVoltageBinding>inflateInternal(inflater, R.layout.dialog_calculate_amps_per_voltage, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCalculateAmpsPerVoltageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCalculateAmpsPerVoltageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving attachment and layout params to the caller.
    return ViewDataBinding.<DialogCalculateAmpsPerVoltageBinding>inflateInternal(inflater, R.layout.dialog_calculate_amps_per_voltage, null, false, component);
  }

  public static DialogCalculateAmpsPerVoltageBinding bind(@NonNull View view) {
    // Binds an existing view instead of inflating a new hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCalculateAmpsPerVoltageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for views whose layout is dialog_calculate_amps_per_voltage; the base bind's
    // result is cast to this type.
    return (DialogCalculateAmpsPerVoltageBinding)bind(component, view, R.layout.dialog_calculate_amps_per_voltage);
  }
}
