/*
 * Exposes typed references to a close ImageView and three HEQSpinner views in the
 * fragment_unit_setting layout: general unit, area unit and temperature unit. Static inflate and
 * bind factories load or attach that layout. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, which calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_unit_setting. A
 * subclass supplies the views to the protected constructor.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.uxsdk.view.HEQSpinner;

public abstract class FragmentUnitSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final HEQSpinner spinnerAreaUnit;

  @NonNull
  public final HEQSpinner spinnerTemperatureUnit;

  @NonNull
  public final HEQSpinner spinnerUnit;

  /**
   * All three spinners share the HEQSpinner type, so the order spinnerAreaUnit,
   * spinnerTemperatureUnit, spinnerUnit must be kept by the caller. A swap compiles but binds the
   * wrong spinner.
   */
  protected FragmentUnitSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, HEQSpinner spinnerAreaUnit, HEQSpinner spinnerTemperatureUnit,
      HEQSpinner spinnerUnit) {
    // Forwards the binding component, root view and observed-field count to the base class before
    // the view fields are set.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.spinnerAreaUnit = spinnerAreaUnit;
    this.spinnerTemperatureUnit = spinnerTemperatureUnit;
    this.spinnerUnit = spinnerUnit;
  }

  @NonNull
  public static FragmentUnitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot false leaves the inflated tree detached and uses root only for layout params.
    return ViewDataBinding.<FragmentUnitSettingBinding>inflateInternal(inflater, R.layout.fragment_unit_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUnitSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUnitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and never attaches.
    return ViewDataBinding.<FragmentUnitSettingBinding>inflateInternal(inflater, R.layout.fragment_unit_setting, null, false, component);
  }

  public static FragmentUnitSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUnitSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_unit_setting, which is the id passed to the
    // lookup.
    return (FragmentUnitSettingBinding)bind(component, view, R.layout.fragment_unit_setting);
  }
}
