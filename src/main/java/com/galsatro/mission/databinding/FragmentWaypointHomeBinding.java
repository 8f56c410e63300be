/*
 * Holds typed references to the views of the fragment_waypoint_home layout and offers static
 * factories that inflate that layout or wrap a view already inflated from it. Each factory passes
 * R.layout.fragment_waypoint_home to ViewDataBinding.inflateInternal or bind and casts the result
 * to this abstract type, so the concrete class returned is the one the data binding library maps
 * to that layout. The view fields are final and assigned once, in the constructor, so callers read
 * them directly instead of searching the view tree.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class FragmentWaypointHomeBinding extends ViewDataBinding {
  /**
   * The only editable view in this binding; the other six fields are TextViews.
   */
  public final EditText missionName;

  public final TextView mode;

  public final TextView payload;

  public final TextView title;

  public final TextView titleMode;

  public final TextView titleName;

  public final TextView titlePayload;

  protected FragmentWaypointHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText missionName, TextView mode, TextView payload, TextView title, TextView titleMode,
      TextView titleName, TextView titlePayload) {
    // The local field count tells the base class how many observable fields this binding watches;
    // Java requires the super call to run before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.missionName = missionName;
    this.mode = mode;
    this.payload = payload;
    this.title = title;
    this.titleMode = titleMode;
    this.titleName = titleName;
    this.titlePayload = titlePayload;
  }

  public static FragmentWaypointHomeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses whatever component was registered with DataBindingUtil; when none was registered this
    // is null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointHomeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters and may be null.
    return (FragmentWaypointHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_waypoint_home, root, attachToRoot, component);
  }

  public static FragmentWaypointHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointHomeBinding inflate(LayoutInflater inflater, Object component) {
    // A null root with attachToRoot false returns a detached view that has no parent layout
    // parameters.
    return (FragmentWaypointHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_waypoint_home, null, false, component);
  }

  public static FragmentWaypointHomeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointHomeBinding bind(View view, Object component) {
    // The lookup is keyed by this layout id, so the view passed in must come from
    // fragment_waypoint_home.
    return (FragmentWaypointHomeBinding)bind(component, view, R.layout.fragment_waypoint_home);
  }
}
