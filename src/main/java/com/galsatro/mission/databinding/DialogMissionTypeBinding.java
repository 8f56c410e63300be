/*
 * Binds the dialog_mission_type layout and exposes its title and three LinearLayout rows as final
 * fields set once at construction. It has the same field names and types as the dialog_kml_type
 * binding but is tied to a different layout id, so one cannot stand in for the other. Each inflate
 * overload creates the tree from dialog_mission_type, and each bind overload wraps one already
 * inflated from it. Overloads without a component use DataBindingUtil's default.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class DialogMissionTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCorridor;

  @NonNull
  public final LinearLayout llSurvey;

  @NonNull
  public final LinearLayout llWaypoint;

  @NonNull
  public final TextView title;

  /**
   * Parameters after the field count are matched by position. llCorridor, llSurvey and llWaypoint
   * share a type, so swapping two of them would still compile but link each field to the wrong
   * row.
   */
  protected DialogMissionTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCorridor, LinearLayout llSurvey, LinearLayout llWaypoint, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCorridor = llCorridor;
    this.llSurvey = llSurvey;
    this.llWaypoint = llWaypoint;
    this.title = title;
  }

  @NonNull
  public static DialogMissionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMissionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogMissionTypeBinding>inflateInternal(inflater, R.layout.dialog_mission_type, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMissionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMissionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogMissionTypeBinding>inflateInternal(inflater, R.layout.dialog_mission_type, null, false, component);
  }

  @NonNull
  public static DialogMissionTypeBinding bind(@NonNull View view) {
    // Uses whatever DataBindingUtil currently holds as its default component, which may be null
    // when none has been set, as the @Nullable component parameter allows.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMissionTypeBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogMissionTypeBinding)bind(component, view, R.layout.dialog_mission_type);
  }
}
