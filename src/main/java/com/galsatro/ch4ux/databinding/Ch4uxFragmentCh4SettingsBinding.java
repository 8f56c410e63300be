/*
 * Wraps the payload settings layout so a fragment can reach its two swing cells, two text rows and
 * the child container through typed final fields. The binding comes from inflating
 * ch4ux_fragment_ch4_settings or from an existing root of that layout. The component-free
 * overloads use DataBindingUtil's default component and defer to the deprecated overloads, where
 * the data binding runtime does the inflation and mapping.
 */
package com.galsatro.ch4ux.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.ch4ux.R;
import com.galsatro.ch4ux.widget.SwingModeCell;
import com.galsatro.ch4ux.widget.SwingSwitchCell;

/**
 * Typed holder for ch4ux_fragment_ch4_settings: the payload's setting cells and the container the
 * app settings page opens in.
 */
public abstract class Ch4uxFragmentCh4SettingsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout childFragment;

  @NonNull
  public final TextView dclCh4AppSetting;

  @NonNull
  public final TextView dclConfigMode;

  @NonNull
  public final SwingModeCell swingMode;

  @NonNull
  public final SwingSwitchCell swingSwitch;

  /**
   * Fields are assigned in alphabetical parameter order. The two TextView parameters,
   * dclCh4AppSetting and dclConfigMode, sit next to each other and would still compile if swapped.
   */
  protected Ch4uxFragmentCh4SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout childFragment, TextView dclCh4AppSetting, TextView dclConfigMode, SwingModeCell swingMode, SwingSwitchCell swingSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childFragment = childFragment;
    this.dclCh4AppSetting = dclCh4AppSetting;
    this.dclConfigMode = dclConfigMode;
    this.swingMode = swingMode;
    this.swingSwitch = swingSwitch;
  }

  @NonNull
  public static Ch4uxFragmentCh4SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Ch4uxFragmentCh4SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, root only provides layout params for the top
    // view and the tree is not added to it.
    return ViewDataBinding.<Ch4uxFragmentCh4SettingsBinding>inflateInternal(inflater, R.layout.ch4ux_fragment_ch4_settings, root, attachToRoot, component);
  }

  @NonNull
  public static Ch4uxFragmentCh4SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Ch4uxFragmentCh4SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root to a container.
    return ViewDataBinding.<Ch4uxFragmentCh4SettingsBinding>inflateInternal(inflater, R.layout.ch4ux_fragment_ch4_settings, null, false, component);
  }

  public static Ch4uxFragmentCh4SettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Ch4uxFragmentCh4SettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated ch4ux_fragment_ch4_settings; the runtime result is cast
    // without a check here.
    return (Ch4uxFragmentCh4SettingsBinding)bind(component, view, R.layout.ch4ux_fragment_ch4_settings);
  }
}
