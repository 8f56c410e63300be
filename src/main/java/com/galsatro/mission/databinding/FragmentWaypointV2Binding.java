/*
 * Binding for the fragment_waypoint_v2 layout that exposes no view fields, only static factories
 * that inflate the layout or wrap an existing view from it. Each factory passes
 * R.layout.fragment_waypoint_v2 to ViewDataBinding.inflateInternal or bind and casts the result to
 * this abstract type. Callers reach the views through the binding's root.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class FragmentWaypointV2Binding extends ViewDataBinding {
  protected FragmentWaypointV2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    // No views are passed, so this constructor only forwards the component, the root and the
    // observable field count.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static FragmentWaypointV2Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the component registered with DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointV2Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return (FragmentWaypointV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_waypoint_v2, root, attachToRoot, component);
  }

  public static FragmentWaypointV2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointV2Binding inflate(LayoutInflater inflater, Object component) {
    return (FragmentWaypointV2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_waypoint_v2, null, false, component);
  }

  public static FragmentWaypointV2Binding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointV2Binding bind(View view, Object component) {
    // The view must come from fragment_waypoint_v2, because the binder is selected by that layout
    // id.
    return (FragmentWaypointV2Binding)bind(component, view, R.layout.fragment_waypoint_v2);
  }
}
