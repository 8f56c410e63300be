/*
 * Typed entry point for app_fragment_waypoint_mission. The layout has no id-tagged views, so the
 * class carries no fields. Every overload resolves to inflateInternal or bind under that layout
 * id, and those without a component pass DataBindingUtil's default.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

/**
 * Typed view holder generated for app_fragment_waypoint_mission.
 */
public abstract class AppFragmentWaypointMissionBinding extends ViewDataBinding {

  /**
   * Only the binding component, root and local field count are forwarded; no views are stored
   * here.
   */
  protected AppFragmentWaypointMissionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AppFragmentWaypointMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppFragmentWaypointMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppFragmentWaypointMissionBinding>inflateInternal(inflater, R.layout.app_fragment_waypoint_mission, root, attachToRoot, component);
  }

  @NonNull
  public static AppFragmentWaypointMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppFragmentWaypointMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach: the returned view is not part of any hierarchy.
    return ViewDataBinding.<AppFragmentWaypointMissionBinding>inflateInternal(inflater, R.layout.app_fragment_waypoint_mission, null, false, component);
  }

  @NonNull
  public static AppFragmentWaypointMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppFragmentWaypointMissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from this layout, casting the result to this type.
    return (AppFragmentWaypointMissionBinding)bind(component, view, R.layout.app_fragment_waypoint_mission);
  }
}
