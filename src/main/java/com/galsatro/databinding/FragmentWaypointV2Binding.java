/*
 * Exposes ten typed view references from the fragment_waypoint_v2 layout. They cover an edit bar
 * with delete and start/end-switch icons, a mission edit widget, a control bar with start/resume
 * and stop icons, a mission info bar, and two FrameLayout containers. Static inflate and bind
 * methods load or attach the layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to deprecated twins, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_waypoint_v2.
 * FragmentWaypointV2BindingImpl resolves the views by index and calls the protected constructor.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.mission.widget.WidgetMissionInfoBar;
import com.galsatro.ui.widget.mission.MissionEditWidget;

public abstract class FragmentWaypointV2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteWaypoint;

  /**
   * A FrameLayout, like waypointsSetting, with no content set by this class; the owner decides
   * what goes in it.
   */
  @NonNull
  public final FrameLayout fragment;

  /**
   * Holds the edit controls deleteWaypoint and switchStartEnd, which map to the slots right after
   * it in FragmentWaypointV2BindingImpl.
   */
  @NonNull
  public final LinearLayout llWaypointsEdit;

  /**
   * Holds startResume and stop, which map to the slots right after it in
   * FragmentWaypointV2BindingImpl.
   */
  @NonNull
  public final LinearLayout missionControl;

  @NonNull
  public final MissionEditWidget missionEdit;

  @NonNull
  public final WidgetMissionInfoBar missionInfo;

  @NonNull
  public final ImageView startResume;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final ImageView switchStartEnd;

  @NonNull
  public final FrameLayout waypointsSetting;

  /**
   * Argument order must match field order exactly. Four parameters are ImageView (deleteWaypoint,
   * startResume, stop, switchStartEnd), two are FrameLayout and two are LinearLayout, so a swap
   * within a group compiles but binds the wrong view.
   */
  protected FragmentWaypointV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteWaypoint, FrameLayout fragment, LinearLayout llWaypointsEdit,
      LinearLayout missionControl, MissionEditWidget missionEdit,
      WidgetMissionInfoBar missionInfo, ImageView startResume, ImageView stop,
      ImageView switchStartEnd, FrameLayout waypointsSetting) {
    // Base-class setup with the forwarded field count happens before any view field is assigned;
    // FragmentWaypointV2BindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteWaypoint = deleteWaypoint;
    this.fragment = fragment;
    this.llWaypointsEdit = llWaypointsEdit;
    this.missionControl = missionControl;
    this.missionEdit = missionEdit;
    this.missionInfo = missionInfo;
    this.startResume = startResume;
    this.stop = stop;
    this.switchStartEnd = switchStartEnd;
    this.waypointsSetting = waypointsSetting;
  }

  @NonNull
  public static FragmentWaypointV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWaypointV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout params for the inflated tree.
    return ViewDataBinding.<FragmentWaypointV2Binding>inflateInternal(inflater, R.layout.fragment_waypoint_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaypointV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWaypointV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the result detached.
    return ViewDataBinding.<FragmentWaypointV2Binding>inflateInternal(inflater, R.layout.fragment_waypoint_v2, null, false, component);
  }

  public static FragmentWaypointV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here lets the lookup match the view to fragment_waypoint_v2 before the
    // cast.
    return (FragmentWaypointV2Binding)bind(component, view, R.layout.fragment_waypoint_v2);
  }
}
