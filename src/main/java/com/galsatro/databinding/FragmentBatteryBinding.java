/*
 * Exposes the two custom seek-bar cells of R.layout.fragment_battery as public final fields and
 * supplies static inflate and bind entry points for that layout. Calls without a component fetch
 * DataBindingUtil.getDefaultComponent and forward to the deprecated overloads, which inflate or
 * bind using this layout's id. FragmentBatteryBindingImpl fills the fields from its mapBindings
 * slots 1 and 2.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.widget.LowBatterySeekBarCell;
import com.galsatro.ui.widget.SeriousLowBatterySeekBarCell;

/**
 * Views of R.layout.fragment_battery, fields in alphabetical order.
 */
public abstract class FragmentBatteryBinding extends ViewDataBinding {
  @NonNull
  public final LowBatterySeekBarCell lowBattery;

  @NonNull
  public final SeriousLowBatterySeekBarCell seriousLowBattery;

  /**
   * lowBattery comes before seriousLowBattery here, the same order as the fields and as slots 1
   * and 2 in the subclass.
   */
  protected FragmentBatteryBinding(Object _bindingComponent, View _root, int _localFieldCount, LowBatterySeekBarCell lowBattery, SeriousLowBatterySeekBarCell seriousLowBattery) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lowBattery = lowBattery;
    this.seriousLowBattery = seriousLowBattery;
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true, the inflated view is added to root. Otherwise root only shapes its
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBatteryBinding>inflateInternal(inflater, R.layout.fragment_battery, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBatteryBinding>inflateInternal(inflater, R.layout.fragment_battery, null, false, component);
  }

  public static FragmentBatteryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBatteryBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of a fragment_battery inflation.
    return (FragmentBatteryBinding)bind(component, view, R.layout.fragment_battery);
  }
}
