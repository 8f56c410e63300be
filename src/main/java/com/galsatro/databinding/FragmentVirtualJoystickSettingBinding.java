/*
 * Exposes typed references from the fragment_virtual_joystick_setting layout: a ConstraintLayout
 * row, a SwitchCompat for the virtual joystick and a title TextView. Unlike the other setting
 * layouts here, it declares no close view. Static inflate and bind methods load or attach the
 * layout. Each overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, which calls
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_virtual_joystick_setting. A subclass passes the three views to the protected
 * constructor.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class FragmentVirtualJoystickSettingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout llShowVoyage;

  /**
   * Nothing in this class reads or writes the switch state; listeners and initial checked state
   * are left to the owner.
   */
  @NonNull
  public final SwitchCompat switchVirtualJoystickEnable;

  @NonNull
  public final TextView titleHowVoyage;

  /**
   * Each of the three views has a distinct type, so a misordered argument fails to compile instead
   * of binding the wrong view.
   */
  protected FragmentVirtualJoystickSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout llShowVoyage, SwitchCompat switchVirtualJoystickEnable,
      TextView titleHowVoyage) {
    // The base class is set up with the component, root and field count before the view fields are
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.llShowVoyage = llShowVoyage;
    this.switchVirtualJoystickEnable = switchVirtualJoystickEnable;
    this.titleHowVoyage = titleHowVoyage;
  }

  @NonNull
  public static FragmentVirtualJoystickSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVirtualJoystickSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for this layout id; with attachToRoot false, root only contributes
    // layout params.
    return ViewDataBinding.<FragmentVirtualJoystickSettingBinding>inflateInternal(inflater, R.layout.fragment_virtual_joystick_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVirtualJoystickSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVirtualJoystickSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root to a container.
    return ViewDataBinding.<FragmentVirtualJoystickSettingBinding>inflateInternal(inflater, R.layout.fragment_virtual_joystick_setting, null, false, component);
  }

  public static FragmentVirtualJoystickSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVirtualJoystickSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding by layout id and casts it; the view must come from
    // fragment_virtual_joystick_setting.
    return (FragmentVirtualJoystickSettingBinding)bind(component, view, R.layout.fragment_virtual_joystick_setting);
  }
}
