/*
 * Declares typed references to the views of the strip mapping fragment layout, plus static
 * factories for the binding. The inflate overloads all reach inflateInternal with
 * R.layout.fragment_mapping_strip, and the bind overloads all reach the library bind with that
 * same layout id. Overloads without a component argument supply DataBindingUtil's default
 * component. The ten views are set once by a subclass through the constructor and stay fixed
 * afterwards.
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

/**
 * Abstract so the subclass owns view lookup and the dirty-flag logic, while users work only with
 * these fields.
 */
public abstract class FragmentMappingStripBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteWaypoint;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout llWaypointsEdit;

  /**
   * Holds the settings panel area of the strip screen, separate from the fragment container above
   * it.
   */
  @NonNull
  public final FrameLayout mappingStripSetting;

  @NonNull
  public final LinearLayout missionControl;

  /**
   * A project widget type, so the layout must declare this exact class at R.id.mission_edit for
   * the subclass cast to work.
   */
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

  /**
   * Stores each argument as given, so the subclass must supply views in exactly this order;
   * _localFieldCount goes straight to the superclass.
   */
  protected FragmentMappingStripBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteWaypoint, FrameLayout fragment, LinearLayout llWaypointsEdit,
      FrameLayout mappingStripSetting, LinearLayout missionControl, MissionEditWidget missionEdit,
      WidgetMissionInfoBar missionInfo, ImageView startResume, ImageView stop,
      ImageView switchStartEnd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteWaypoint = deleteWaypoint;
    this.fragment = fragment;
    this.llWaypointsEdit = llWaypointsEdit;
    this.mappingStripSetting = mappingStripSetting;
    this.missionControl = missionControl;
    this.missionEdit = missionEdit;
    this.missionInfo = missionInfo;
    this.startResume = startResume;
    this.stop = stop;
    this.switchStartEnd = switchStartEnd;
  }

  @NonNull
  public static FragmentMappingStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, then inflates through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentMappingStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_mapping_strip under root, attaching only if attachToRoot is true, and
    // returns the matching binding.
    return ViewDataBinding.<FragmentMappingStripBinding>inflateInternal(inflater, R.layout.fragment_mapping_strip, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMappingStripBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form for callers that add the view themselves later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentMappingStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attachment, so layout params from the root element are not created
    // at inflation time.
    return ViewDataBinding.<FragmentMappingStripBinding>inflateInternal(inflater, R.layout.fragment_mapping_strip, null, false, component);
  }

  @NonNull
  public static FragmentMappingStripBinding bind(@NonNull View view) {
    // Binds to an existing view tree without inflating anything new.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static FragmentMappingStripBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Hands the layout id to the library so it builds the right binding for the view, then casts
    // the result to this type.
    return (FragmentMappingStripBinding)bind(component, view, R.layout.fragment_mapping_strip);
  }
}
