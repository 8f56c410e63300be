/*
 * Holds typed references to the close icon and the five gain setting cells of
 * fragment_operation_gain_setting, along with static factories that either inflate that layout or
 * attach to a view already inflated from it. Every factory ends in a ViewDataBinding helper given
 * R.layout.fragment_operation_gain_setting, so the object returned is the binding the library maps
 * to that layout. The fields are set once by the constructor and never change, so callers inflate,
 * read the fields to wire listeners, and use getRoot() as the fragment's view.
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
import com.galsatro.ui.widget.control.gain.BrakeSensitivityCell;
import com.galsatro.ui.widget.control.gain.LandSpeedCell;
import com.galsatro.ui.widget.control.gain.MaxDownSpeedCell;
import com.galsatro.ui.widget.control.gain.MaxHorizonSpeedCell;
import com.galsatro.ui.widget.control.gain.MaxUpSpeedCell;

public abstract class FragmentOperationGainSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final LandSpeedCell landSpeed;

  @NonNull
  public final MaxUpSpeedCell maxAscentSpeed;

  @NonNull
  public final BrakeSensitivityCell maxBrakeSensitivity;

  @NonNull
  public final MaxDownSpeedCell maxDeascentSpeed;

  @NonNull
  public final MaxHorizonSpeedCell maxHorizonSpeed;

  /**
   * Takes views a subclass has already located and stores them in final fields; the superclass
   * call must run first and records the component, the root and the count of observed local
   * fields.
   */
  protected FragmentOperationGainSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView close, LandSpeedCell landSpeed,
      MaxUpSpeedCell maxAscentSpeed, BrakeSensitivityCell maxBrakeSensitivity,
      MaxDownSpeedCell maxDeascentSpeed, MaxHorizonSpeedCell maxHorizonSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.landSpeed = landSpeed;
    this.maxAscentSpeed = maxAscentSpeed;
    this.maxBrakeSensitivity = maxBrakeSensitivity;
    this.maxDeascentSpeed = maxDeascentSpeed;
    this.maxHorizonSpeed = maxHorizonSpeed;
  }

  /**
   * Supplies DataBindingUtil's default component; with attachToRoot false, root only lends layout
   * params, as with LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentOperationGainSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationGainSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationGainSettingBinding>inflateInternal(inflater, R.layout.fragment_operation_gain_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentOperationGainSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOperationGainSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentOperationGainSettingBinding>inflateInternal(inflater, R.layout.fragment_operation_gain_setting, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout instead of inflating a new one, using the default
   * component.
   */
  public static FragmentOperationGainSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOperationGainSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentOperationGainSettingBinding)bind(component, view, R.layout.fragment_operation_gain_setting);
  }
}
