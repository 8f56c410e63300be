/*
 * Gives typed access to the views of the single-waypoint editing layout, plus static calls that
 * inflate it or bind to an existing view of it. The fields cover a header with a mission tab,
 * previous and next waypoint images around a number label, three labelled text fields for height,
 * latitude and longitude, and four arrow images. Creation runs through the data binding library,
 * which selects the concrete binding for R.layout.fragment_waypoint_v2_waypoint_setting. The
 * overloads without a component forward DataBindingUtil.getDefaultComponent() to the deprecated
 * ones.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

/**
 * Has no bindable variables; each final field points at one id-bearing view, fixed when the
 * subclass constructor runs.
 */
public abstract class FragmentWaypointV2WaypointSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final EditText height;

  @NonNull
  public final EditText latitude;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final EditText longitude;

  @NonNull
  public final TextView missionTab;

  @NonNull
  public final ImageView nextWaypoint;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView previousWaypoint;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView titleHeight;

  @NonNull
  public final TextView titleLatitude;

  @NonNull
  public final TextView titleLongitude;

  @NonNull
  public final ImageView upArrow;

  /**
   * Parameters come in alphabetical field order, from downArrow to upArrow, and the subclass must
   * pass its mapped views in that order or a cast fails or a widget is miswired.
   */
  protected FragmentWaypointV2WaypointSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView downArrow, EditText height, EditText latitude,
      ImageView leftArrow, EditText longitude, TextView missionTab, ImageView nextWaypoint,
      TextView number, ImageView previousWaypoint, ImageView rightArrow, LinearLayout title,
      TextView titleHeight, TextView titleLatitude, TextView titleLongitude, ImageView upArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downArrow = downArrow;
    this.height = height;
    this.latitude = latitude;
    this.leftArrow = leftArrow;
    this.longitude = longitude;
    this.missionTab = missionTab;
    this.nextWaypoint = nextWaypoint;
    this.number = number;
    this.previousWaypoint = previousWaypoint;
    this.rightArrow = rightArrow;
    this.title = title;
    this.titleHeight = titleHeight;
    this.titleLatitude = titleLatitude;
    this.titleLongitude = titleLongitude;
    this.upArrow = upArrow;
  }

  @NonNull
  public static FragmentWaypointV2WaypointSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWaypointV2WaypointSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When a root is given and attachToRoot is false, the inflated view takes the root's layout
    // parameters but stays detached.
    return ViewDataBinding.<FragmentWaypointV2WaypointSettingBinding>inflateInternal(inflater, R.layout.fragment_waypoint_v2_waypoint_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaypointV2WaypointSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWaypointV2WaypointSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the root itself and no container layout
    // parameters apply.
    return ViewDataBinding.<FragmentWaypointV2WaypointSettingBinding>inflateInternal(inflater, R.layout.fragment_waypoint_v2_waypoint_setting, null, false, component);
  }

  @NonNull
  public static FragmentWaypointV2WaypointSettingBinding bind(@NonNull View view) {
    // Uses the default component, the same one the component-free inflate overloads use.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointV2WaypointSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed explicitly, so the view must be the root of this layout for the
    // mapped views to line up with the fields.
    return (FragmentWaypointV2WaypointSettingBinding)bind(component, view, R.layout.fragment_waypoint_v2_waypoint_setting);
  }
}
