/*
 * Exposes three TextViews of the dialog_joystick_mode_switch layout as final fields. The static
 * inflate overloads create a new tree from that layout, and the bind overloads attach to one
 * already inflated. Every overload reaches ViewDataBinding with that layout id.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class DialogJoystickModeSwitchBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final TextView text;

  /**
   * Stores each passed view once; the fields are final, so a binding is tied to one view tree for
   * its whole life.
   */
  protected DialogJoystickModeSwitchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnCommit, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.text = text;
  }

  @NonNull
  public static DialogJoystickModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form adds the default component and delegates; the four-argument form
    // does the real work through inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogJoystickModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogJoystickModeSwitchBinding>inflateInternal(inflater, R.layout.dialog_joystick_mode_switch, root, attachToRoot, component);
  }

  @NonNull
  public static DialogJoystickModeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogJoystickModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the caller must add the returned root to a container or
    // dialog itself.
    return ViewDataBinding.<DialogJoystickModeSwitchBinding>inflateInternal(inflater, R.layout.dialog_joystick_mode_switch, null, false, component);
  }

  public static DialogJoystickModeSwitchBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated rather than creating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogJoystickModeSwitchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, which is valid only for a root built from
    // dialog_joystick_mode_switch.
    return (DialogJoystickModeSwitchBinding)bind(component, view, R.layout.dialog_joystick_mode_switch);
  }
}
