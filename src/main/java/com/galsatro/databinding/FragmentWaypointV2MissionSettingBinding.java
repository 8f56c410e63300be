/*
 * Exposes the views of the mission-setting layout as typed fields, and offers static entry points
 * that either inflate that layout or attach to a view already inflated from it. Every inflate and
 * bind path ends in the data binding library, which picks the concrete binding for
 * R.layout.fragment_waypoint_v2_mission_setting and runs its constructor, so the final fields are
 * set once. The overloads without a component argument pass DataBindingUtil.getDefaultComponent()
 * to the deprecated overloads that take it explicitly.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.widget.mission.DroneTypeCell;
import com.galsatro.ui.widget.mission.MissionFinishActionCell;
import com.galsatro.ui.widget.mission.MissionHeightEditCell;
import com.galsatro.ui.widget.mission.MissionLossSignalActionCell;
import com.galsatro.ui.widget.mission.MissionSpeedSeekBarCell;

/**
 * Declares no bindable variables; each public field is an id-bearing view from the layout, so
 * callers reach widgets through it rather than through findViewById.
 */
public abstract class FragmentWaypointV2MissionSettingBinding extends ViewDataBinding {
  @NonNull
  public final DroneTypeCell droneType;

  @NonNull
  public final MissionFinishActionCell finishAction;

  @NonNull
  public final MissionLossSignalActionCell lossSignalAction;

  @NonNull
  public final MissionHeightEditCell missionHeight;

  @NonNull
  public final EditText missionName;

  @NonNull
  public final MissionSpeedSeekBarCell missionSpeed;

  @NonNull
  public final TextView missionTab;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView waypointTab;

  /**
   * Only the concrete binding calls this, after it has mapped the view tree. Parameters follow the
   * alphabetical order of the fields, and _localFieldCount tells the base class how many
   * observable fields it must track.
   */
  protected FragmentWaypointV2MissionSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DroneTypeCell droneType, MissionFinishActionCell finishAction,
      MissionLossSignalActionCell lossSignalAction, MissionHeightEditCell missionHeight,
      EditText missionName, MissionSpeedSeekBarCell missionSpeed, TextView missionTab,
      LinearLayout title, TextView waypointTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.droneType = droneType;
    this.finishAction = finishAction;
    this.lossSignalAction = lossSignalAction;
    this.missionHeight = missionHeight;
    this.missionName = missionName;
    this.missionSpeed = missionSpeed;
    this.missionTab = missionTab;
    this.title = title;
    this.waypointTab = waypointTab;
  }

  @NonNull
  public static FragmentWaypointV2MissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWaypointV2MissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, the root only supplies layout parameters, and
    // the new view is not added to it.
    return ViewDataBinding.<FragmentWaypointV2MissionSettingBinding>inflateInternal(inflater, R.layout.fragment_waypoint_v2_mission_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaypointV2MissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWaypointV2MissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container, and the
    // caller must add it to a hierarchy.
    return ViewDataBinding.<FragmentWaypointV2MissionSettingBinding>inflateInternal(inflater, R.layout.fragment_waypoint_v2_mission_setting, null, false, component);
  }

  @NonNull
  public static FragmentWaypointV2MissionSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointV2MissionSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed explicitly, so the view must be the root of this layout for the
    // mapped views to match the fields.
    return (FragmentWaypointV2MissionSettingBinding)bind(component, view, R.layout.fragment_waypoint_v2_mission_setting);
  }
}
