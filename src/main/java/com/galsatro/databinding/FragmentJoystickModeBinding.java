/*
 * Exposes five views of the fragment_joystick_mode layout: three image buttons, a text button and
 * a ViewPager. It does this through final fields that a subclass fills once in the constructor.
 * Instances come from the static inflate overloads, which create a new view tree, or from bind,
 * which wraps an existing one; both delegate to ViewDataBinding. The overloads without a component
 * argument pass DataBindingUtil's default component on to the deprecated overloads that take one.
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
import androidx.viewpager.widget.ViewPager;

import com.galsatro.R;

public abstract class FragmentJoystickModeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  /**
   * Unlike btnClose, this close control is a TextView, so each of the two fields needs its own
   * type.
   */
  @NonNull
  public final TextView btnClose2;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Each argument must already be the matching view from the inflated tree; passing a different
   * view here would leave that field pointing at it for the life of the binding.
   */
  protected FragmentJoystickModeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull ImageView btnClose, @NonNull TextView btnClose2,
      @NonNull ImageView btnLeft, @NonNull ImageView btnRight, @NonNull ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnClose2 = btnClose2;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentJoystickModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when the app never set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentJoystickModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_joystick_mode under root, attaching it only when attachToRoot is true,
    // then casts the binding the library returns to this type.
    return ViewDataBinding.<FragmentJoystickModeBinding>inflateInternal(inflater, R.layout.fragment_joystick_mode, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentJoystickModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentJoystickModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent with attachToRoot false, so the inflated root keeps its own layout
    // parameters or none.
    return ViewDataBinding.<FragmentJoystickModeBinding>inflateInternal(inflater, R.layout.fragment_joystick_mode, null, false, component);
  }

  public static FragmentJoystickModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJoystickModeBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an existing view tree of fragment_joystick_mode rather than inflating; the cast
    // narrows the general binding to this type.
    return (FragmentJoystickModeBinding)bind(component, view, R.layout.fragment_joystick_mode);
  }
}
