/*
 * Exposes ten views of the fragment_mapping_2d layout through final fields. These include a
 * FrameLayout for a fragment, a settings FrameLayout, two LinearLayout panels, the app's
 * MissionEditWidget and WidgetMissionInfoBar, and four image controls. A subclass finds the views
 * and passes them to the protected constructor. Callers obtain the binding by inflating the layout
 * with one of the static inflate overloads or by wrapping an existing tree with bind. All of these
 * delegate to ViewDataBinding with R.layout.fragment_mapping_2d.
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

public abstract class FragmentMapping2dBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteWaypoint;

  /**
   * FrameLayout container in the layout; its type is all the code shows about it.
   */
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout llWaypointsEdit;

  @NonNull
  public final FrameLayout mapping2dSetting;

  @NonNull
  public final LinearLayout missionControl;

  /**
   * Typed as the app's MissionEditWidget, so the matching view in the layout must be that class or
   * a subclass for the binding to build.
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
   * Views arrive in field-name order and must belong to the same inflated tree as _root; the base
   * constructor runs first so the root is set before the fields.
   */
  protected FragmentMapping2dBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView deleteWaypoint, @NonNull FrameLayout fragment,
      @NonNull LinearLayout llWaypointsEdit, @NonNull FrameLayout mapping2dSetting,
      @NonNull LinearLayout missionControl, @NonNull MissionEditWidget missionEdit,
      @NonNull WidgetMissionInfoBar missionInfo, @NonNull ImageView startResume,
      @NonNull ImageView stop, @NonNull ImageView switchStartEnd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteWaypoint = deleteWaypoint;
    this.fragment = fragment;
    this.llWaypointsEdit = llWaypointsEdit;
    this.mapping2dSetting = mapping2dSetting;
    this.missionControl = missionControl;
    this.missionEdit = missionEdit;
    this.missionInfo = missionInfo;
    this.startResume = startResume;
    this.stop = stop;
    this.switchStartEnd = switchStartEnd;
  }

  @NonNull
  public static FragmentMapping2dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMapping2dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_mapping_2d, attaching the tree to root only when attachToRoot is true; a
    // non-null root otherwise just supplies layout parameters.
    return ViewDataBinding.<FragmentMapping2dBinding>inflateInternal(inflater, R.layout.fragment_mapping_2d, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMapping2dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMapping2dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching, so the root gets no container layout
    // parameters.
    return ViewDataBinding.<FragmentMapping2dBinding>inflateInternal(inflater, R.layout.fragment_mapping_2d, null, false, component);
  }

  public static FragmentMapping2dBinding bind(@NonNull View view) {
    // Wraps an existing fragment_mapping_2d tree using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapping2dBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding library which binding class to create; the cast narrows
    // it to this type.
    return (FragmentMapping2dBinding)bind(component, view, R.layout.fragment_mapping_2d);
  }
}
