/*
 * Holds typed references to the views of the fragment_waypoint_setting layout: two EditTexts, a
 * SeekBar and eight TextViews. Static factories either inflate that layout or wrap a view already
 * inflated from it. All of them pass R.layout.fragment_waypoint_setting to
 * ViewDataBinding.inflateInternal or bind, and each casts the result to this abstract type. The
 * constructor takes the views positionally in the same order as the fields, so a subclass must
 * pass each one in exactly that slot.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class FragmentWaypointSettingBinding extends ViewDataBinding {
  public final TextView finishAction;

  /**
   * Shares the name height with the field in the item binding, but it belongs to a separate layout
   * and a separate view.
   */
  public final EditText height;

  public final EditText hoverTime;

  public final TextView lossRcAction;

  /**
   * A SeekBar, not a text field, so its value is read through getProgress rather than getText.
   */
  public final SeekBar speed;

  public final TextView title;

  public final TextView titleFinishAction;

  public final TextView titleHeight;

  public final TextView titleHover;

  public final TextView titleLossRcAction;

  public final TextView titleSpeed;

  protected FragmentWaypointSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView finishAction, EditText height, EditText hoverTime,
      TextView lossRcAction, SeekBar speed, TextView title, TextView titleFinishAction,
      TextView titleHeight, TextView titleHover, TextView titleLossRcAction, TextView titleSpeed) {
    // Java requires the super call first; the local field count tells the base class how many
    // observable fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.finishAction = finishAction;
    this.height = height;
    this.hoverTime = hoverTime;
    this.lossRcAction = lossRcAction;
    this.speed = speed;
    this.title = title;
    this.titleFinishAction = titleFinishAction;
    this.titleHeight = titleHeight;
    this.titleHover = titleHover;
    this.titleLossRcAction = titleLossRcAction;
    this.titleSpeed = titleSpeed;
  }

  public static FragmentWaypointSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false, root only provides layout parameters; with true the inflated tree
    // is also added to it.
    return (FragmentWaypointSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_waypoint_setting, root, attachToRoot, component);
  }

  public static FragmentWaypointSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointSettingBinding inflate(LayoutInflater inflater, Object component) {
    // Passing a null root and false yields a detached view with no parent layout parameters.
    return (FragmentWaypointSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_waypoint_setting, null, false, component);
  }

  public static FragmentWaypointSettingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointSettingBinding bind(View view, Object component) {
    // The binder is looked up by this layout id, so the view passed in must be the root of a
    // fragment_waypoint_setting inflation.
    return (FragmentWaypointSettingBinding)bind(component, view, R.layout.fragment_waypoint_setting);
  }
}
