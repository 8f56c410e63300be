/*
 * Gives the app settings page typed access to its two switch cells and close button. The binding
 * is created by inflating ch4ux_fragment_app_settings or by binding a root that was already
 * inflated from it. Overloads without a component pass DataBindingUtil's default component to the
 * deprecated variants, which call into the data binding runtime with the layout id.
 */
package com.galsatro.ch4ux.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.ch4ux.R;
import com.galsatro.uxsdk.widget.core.SwitcherCell;

/**
 * Typed holder for ch4ux_fragment_app_settings: the alarm and chart switches and the close button.
 */
public abstract class Ch4uxFragmentAppSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SwitcherCell alarmSwitch;

  @NonNull
  public final SwitcherCell chartShowSwitch;

  @NonNull
  public final ImageView close;

  /**
   * Both switches share the SwitcherCell type, so passing them in the wrong order compiles but
   * swaps alarmSwitch and chartShowSwitch.
   */
  protected Ch4uxFragmentAppSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitcherCell alarmSwitch, SwitcherCell chartShowSwitch, ImageView close) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmSwitch = alarmSwitch;
    this.chartShowSwitch = chartShowSwitch;
    this.close = close;
  }

  @NonNull
  public static Ch4uxFragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Ch4uxFragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree joins root or root only lends its layout
    // params.
    return ViewDataBinding.<Ch4uxFragmentAppSettingsBinding>inflateInternal(inflater, R.layout.ch4ux_fragment_app_settings, root, attachToRoot, component);
  }

  @NonNull
  public static Ch4uxFragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Ch4uxFragmentAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, leaving the caller to attach the returned root view.
    return ViewDataBinding.<Ch4uxFragmentAppSettingsBinding>inflateInternal(inflater, R.layout.ch4ux_fragment_app_settings, null, false, component);
  }

  public static Ch4uxFragmentAppSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Ch4uxFragmentAppSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Meant for a view that already is this layout's root; the runtime's result is cast to this
    // type.
    return (Ch4uxFragmentAppSettingsBinding)bind(component, view, R.layout.ch4ux_fragment_app_settings);
  }
}
