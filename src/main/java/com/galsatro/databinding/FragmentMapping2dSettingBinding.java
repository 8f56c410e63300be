/*
 * Declares typed references to the views of the 2D mapping settings layout, plus the static ways
 * to get a binding for it. Every inflate overload ends in inflateInternal with
 * R.layout.fragment_mapping2d_setting, and every bind overload ends in the library bind for an
 * existing view. The overloads that take no component fill in DataBindingUtil's default component.
 * A concrete subclass calls the constructor once to fix the eleven views, so the fields never
 * change for the life of the binding.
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
import com.galsatro.ui.widget.mission.FrontOverlapSeekBarCell;
import com.galsatro.ui.widget.mission.MissionFinishActionCell;
import com.galsatro.ui.widget.mission.MissionHeightEditCell;
import com.galsatro.ui.widget.mission.MissionLossSignalActionCell;
import com.galsatro.ui.widget.mission.MissionSpeedSeekBarCell;
import com.galsatro.ui.widget.mission.SideOverlapSeekBarCell;
import com.galsatro.ui.widget.mission.SurveyAngleSeekBarCell;

/**
 * Abstract so that view lookup and rebinding live in a subclass, while callers see only the final
 * view fields.
 */
public abstract class FragmentMapping2dSettingBinding extends ViewDataBinding {
  @NonNull
  public final DroneTypeCell droneType;

  @NonNull
  public final MissionFinishActionCell finishAction;

  @NonNull
  public final FrontOverlapSeekBarCell frontOverlap;

  @NonNull
  public final MissionLossSignalActionCell lossSignalAction;

  @NonNull
  public final MissionHeightEditCell missionHeight;

  /**
   * A plain text input for the mission name, unlike the custom cells around it, so callers read it
   * through the EditText API.
   */
  @NonNull
  public final EditText missionName;

  @NonNull
  public final MissionSpeedSeekBarCell missionSpeed;

  @NonNull
  public final TextView missionTab;

  @NonNull
  public final SideOverlapSeekBarCell sideOverlap;

  @NonNull
  public final SurveyAngleSeekBarCell surveyAngle;

  @NonNull
  public final LinearLayout title;

  /**
   * _localFieldCount tells the superclass how many observable fields the subclass tracks. The
   * views are stored exactly as given, so the subclass must pass them in this parameter order or
   * fields will point at the wrong views.
   */
  protected FragmentMapping2dSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DroneTypeCell droneType, MissionFinishActionCell finishAction,
      FrontOverlapSeekBarCell frontOverlap, MissionLossSignalActionCell lossSignalAction,
      MissionHeightEditCell missionHeight, EditText missionName,
      MissionSpeedSeekBarCell missionSpeed, TextView missionTab, SideOverlapSeekBarCell sideOverlap,
      SurveyAngleSeekBarCell surveyAngle, LinearLayout title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.droneType = droneType;
    this.finishAction = finishAction;
    this.frontOverlap = frontOverlap;
    this.lossSignalAction = lossSignalAction;
    this.missionHeight = missionHeight;
    this.missionName = missionName;
    this.missionSpeed = missionSpeed;
    this.missionTab = missionTab;
    this.sideOverlap = sideOverlap;
    this.surveyAngle = surveyAngle;
    this.title = title;
  }

  @NonNull
  public static FragmentMapping2dSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument overload, so both entry
    // points inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentMapping2dSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding built for it. The generic cast relies on this layout yielding this
    // binding type.
    return ViewDataBinding.<FragmentMapping2dSettingBinding>inflateInternal(inflater, R.layout.fragment_mapping2d_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMapping2dSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes are not turned into layout
    // params until the caller adds the view somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentMapping2dSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the three-argument path with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentMapping2dSettingBinding>inflateInternal(inflater, R.layout.fragment_mapping2d_setting, null, false, component);
  }

  @NonNull
  public static FragmentMapping2dSettingBinding bind(@NonNull View view) {
    // For a view tree that already holds this layout, such as one inflated elsewhere; no new views
    // are created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentMapping2dSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the library which binding to build for the view, and the result is cast
    // back to this type.
    return (FragmentMapping2dSettingBinding)bind(component, view, R.layout.fragment_mapping2d_setting);
  }
}
