/*
 * Holds typed references to the views of fragment_rc: a title, a joystick mode radio group with
 * its two buttons and a divider, a frequency point cell, a channel chart, a pair label and a
 * FrameLayout that hosts a child fragment. Static factories inflate the layout or attach to a view
 * already built from it, and each one passes R.layout.fragment_rc to a ViewDataBinding helper. The
 * fields are final, so code that switches modes or swaps the child fragment works directly on
 * these references.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.uxsdk.widget.rc.RCChannelLineChart;
import com.galsatro.uxsdk.widget.rc.RCFrequencyPointCell;

public abstract class FragmentRcBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout childFragment;

  /**
   * Typed as a plain View, so only base View methods such as visibility are reachable without a
   * cast.
   */
  @NonNull
  public final View dividerMode;

  @NonNull
  public final RCFrequencyPointCell frequencyPoint;

  /**
   * Container for modeAmerica and modeJapan; keeping the buttons inside one RadioGroup lets it
   * enforce that at most one is checked.
   */
  @NonNull
  public final RadioGroup groupMode;

  @NonNull
  public final RadioButton modeAmerica;

  @NonNull
  public final RadioButton modeJapan;

  @NonNull
  public final TextView pair;

  @NonNull
  public final RCChannelLineChart rcChannel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleJoystickMode;

  /**
   * View parameters are in field name order; a subclass must match this order, because the three
   * TextViews and the two RadioButtons share types and a swap would still compile.
   */
  protected FragmentRcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout childFragment, View dividerMode, RCFrequencyPointCell frequencyPoint,
      RadioGroup groupMode, RadioButton modeAmerica, RadioButton modeJapan, TextView pair,
      RCChannelLineChart rcChannel, TextView title, TextView titleJoystickMode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childFragment = childFragment;
    this.dividerMode = dividerMode;
    this.frequencyPoint = frequencyPoint;
    this.groupMode = groupMode;
    this.modeAmerica = modeAmerica;
    this.modeJapan = modeJapan;
    this.pair = pair;
    this.rcChannel = rcChannel;
    this.title = title;
    this.titleJoystickMode = titleJoystickMode;
  }

  /**
   * Supplies DataBindingUtil's default component; attachToRoot false leaves adding the root to the
   * caller.
   */
  @NonNull
  public static FragmentRcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRcBinding>inflateInternal(inflater, R.layout.fragment_rc, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root gets no container layout params.
   */
  @NonNull
  public static FragmentRcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRcBinding>inflateInternal(inflater, R.layout.fragment_rc, null, false, component);
  }

  /**
   * Binds an existing view of this layout instead of inflating one.
   */
  public static FragmentRcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRcBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRcBinding)bind(component, view, R.layout.fragment_rc);
  }
}
