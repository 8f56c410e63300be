/*
 * Declares typed references to the views of the strip mapping settings layout, plus the static
 * ways to obtain a binding. Each inflate overload ends in inflateInternal with
 * R.layout.fragment_mapping_strip_setting, and each bind overload ends in the library bind for an
 * already inflated view. Where no component is passed, DataBindingUtil's default component is
 * used. A subclass fixes the ten views once through the constructor, so the public final fields
 * stay put for the binding's lifetime.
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

/**
 * Abstract so that finding views and tracking rebinds is left to the subclass; callers use only
 * the view fields.
 */
public abstract class FragmentMappingStripSettingBinding extends ViewDataBinding {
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
   * A standard text field for the mission name, read through the EditText API rather than a custom
   * cell.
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
  public final LinearLayout title;

  /**
   * Assigns each view exactly as passed, so the caller must keep this parameter order;
   * _localFieldCount is forwarded to the superclass unchanged.
   */
  protected FragmentMappingStripSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DroneTypeCell droneType, MissionFinishActionCell finishAction,
      FrontOverlapSeekBarCell frontOverlap, MissionLossSignalActionCell lossSignalAction,
      MissionHeightEditCell missionHeight, EditText missionName,
      MissionSpeedSeekBarCell missionSpeed, TextView missionTab, SideOverlapSeekBarCell sideOverlap,
      LinearLayout title) {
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
    this.title = title;
  }

  @NonNull
  public static FragmentMappingStripSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentMappingStripSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_mapping_strip_setting under root, attaching it only when attachToRoot is
    // true, and returns the binding for that layout.
    return ViewDataBinding.<FragmentMappingStripSettingBinding>inflateInternal(inflater, R.layout.fragment_mapping_strip_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMappingStripSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that will place the inflated view into a parent themselves.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentMappingStripSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the root element's layout attributes are not applied
    // at inflation.
    return ViewDataBinding.<FragmentMappingStripSettingBinding>inflateInternal(inflater, R.layout.fragment_mapping_strip_setting, null, false, component);
  }

  @NonNull
  public static FragmentMappingStripSettingBinding bind(@NonNull View view) {
    // Works on views that already exist, with the default component supplied.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentMappingStripSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library choose the binding to create for the view; the result is cast
    // to this type.
    return (FragmentMappingStripSettingBinding)bind(component, view, R.layout.fragment_mapping_strip_setting);
  }
}
