/*
 * Binds the fragment_airline layout and gives typed, final references to its 40 views. These
 * include image and text views, linear layouts, a TabLayout with two TabItem entries, a
 * RecyclerView, a NestedScrollView and several custom widgets. The binding also carries one
 * data-binding variable of type AirlineMenuEvent, whose setter is abstract and left to a concrete
 * subclass, while getMenuEvent returns the stored value. Instances come from the static factories:
 * inflate builds a new tree from fragment_airline, and bind wraps an existing one. Overloads that
 * omit the component fill in DataBindingUtil's default.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.galsatro.mission.R;
import com.galsatro.mission.event.AirlineMenuEvent;
import com.galsatro.mission.widget.HEQLineChart;
import com.galsatro.mission.widget.HorizontalProgress;
import com.galsatro.mission.widget.MissionSetting;
import com.galsatro.mission.widget.WaypointTypeView;
import com.calvafen.mvvmlazy.base.theme.ThemeImageView;

public abstract class FragmentAirlineBinding extends ViewDataBinding {
  @NonNull
  public final ThemeImageView addWaypoint;

  /**
   * A Material TabItem only declares a tab's text, icon or custom layout for the enclosing
   * tabLayout and is not itself added to it. The visible tab is therefore reached through
   * tabLayout rather than through this view object.
   */
  @NonNull
  public final TabItem airline;

  @NonNull
  public final ConstraintLayout clLocation;

  @NonNull
  public final ThemeImageView clear;

  @NonNull
  public final LinearLayout clearAll;

  @NonNull
  public final ImageView closeBottom;

  @NonNull
  public final ImageView closeRight;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ThemeImageView download;

  @NonNull
  public final ImageView editMission;

  @NonNull
  public final ThemeImageView execute;

  @NonNull
  public final ThemeImageView file;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final HEQLineChart heqchart;

  @NonNull
  public final LinearLayout llEditMission;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final ImageView localBottom;

  @NonNull
  public final ThemeImageView localLeft;

  @NonNull
  public final ThemeImageView localRight;

  @NonNull
  public final ImageView localTop;

  @NonNull
  public final LinearLayout mainMenu;

  @NonNull
  public final ThemeImageView manual;

  @NonNull
  public final TextView missionControl;

  @NonNull
  public final HorizontalProgress missionProgress;

  @NonNull
  public final MissionSetting missionSetting;

  @NonNull
  public final ThemeImageView more;

  @NonNull
  public final LinearLayout moreMenu;

  @NonNull
  public final LinearLayout param;

  @NonNull
  public final ImageView pauseResumeMission;

  @NonNull
  public final TextView pointCount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final ThemeImageView save;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvExecute;

  @NonNull
  public final ThemeImageView uploadMission;

  /**
   * This is the second TabItem, and the same rule as for airline applies: the shown tab lives in
   * tabLayout.
   */
  @NonNull
  public final TabItem waypoint;

  @NonNull
  public final WaypointTypeView waypointType;

  @Bindable
  protected AirlineMenuEvent mMenuEvent;

  /**
   * The 40 view arguments follow the order in which the fields are declared and are assigned one
   * to one. Many share a type (ThemeImageView, ImageView, LinearLayout, TextView), so reordering
   * arguments would compile yet attach fields to the wrong views.
   */
  protected FragmentAirlineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView addWaypoint, TabItem airline, ConstraintLayout clLocation, ThemeImageView clear,
      LinearLayout clearAll, ImageView closeBottom, ImageView closeRight, TextView distance,
      ThemeImageView download, ImageView editMission, ThemeImageView execute, ThemeImageView file,
      FrameLayout fragment, HEQLineChart heqchart, LinearLayout llEditMission,
      LinearLayout llMenu, ImageView localBottom, ThemeImageView localLeft, ThemeImageView localRight,
      ImageView localTop, LinearLayout mainMenu, ThemeImageView manual, TextView missionControl,
      HorizontalProgress missionProgress, MissionSetting missionSetting, ThemeImageView more,
      LinearLayout moreMenu, LinearLayout param, ImageView pauseResumeMission, TextView pointCount,
      RecyclerView recyclerView, LinearLayout right, ThemeImageView save, NestedScrollView scroll,
      TabLayout tabLayout, TextView time, TextView tvExecute, ThemeImageView uploadMission,
      TabItem waypoint, WaypointTypeView waypointType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addWaypoint = addWaypoint;
    this.airline = airline;
    this.clLocation = clLocation;
    this.clear = clear;
    this.clearAll = clearAll;
    this.closeBottom = closeBottom;
    this.closeRight = closeRight;
    this.distance = distance;
    this.download = download;
    this.editMission = editMission;
    this.execute = execute;
    this.file = file;
    this.fragment = fragment;
    this.heqchart = heqchart;
    this.llEditMission = llEditMission;
    this.llMenu = llMenu;
    this.localBottom = localBottom;
    this.localLeft = localLeft;
    this.localRight = localRight;
    this.localTop = localTop;
    this.mainMenu = mainMenu;
    this.manual = manual;
    this.missionControl = missionControl;
    this.missionProgress = missionProgress;
    this.missionSetting = missionSetting;
    this.more = more;
    this.moreMenu = moreMenu;
    this.param = param;
    this.pauseResumeMission = pauseResumeMission;
    this.pointCount = pointCount;
    this.recyclerView = recyclerView;
    this.right = right;
    this.save = save;
    this.scroll = scroll;
    this.tabLayout = tabLayout;
    this.time = time;
    this.tvExecute = tvExecute;
    this.uploadMission = uploadMission;
    this.waypoint = waypoint;
    this.waypointType = waypointType;
  }

  public abstract void setMenuEvent(@Nullable AirlineMenuEvent menuEvent);

  @Nullable
  public AirlineMenuEvent getMenuEvent() {
    return mMenuEvent;
  }

  @NonNull
  public static FragmentAirlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAirlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a container with attachToRoot false gives the root the container's layout parameters
    // without adding it. This is how LayoutInflater treats a parent given with that flag.
    return ViewDataBinding.<FragmentAirlineBinding>inflateInternal(inflater, R.layout.fragment_airline, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAirlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAirlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Trace for inflate(inflater): the one-argument overload fetches the default component and
    // lands here. This call inflates fragment_airline with a null parent and attachToRoot false,
    // so the root has no parent layout parameters and is not attached anywhere.
    return ViewDataBinding.<FragmentAirlineBinding>inflateInternal(inflater, R.layout.fragment_airline, null, false, component);
  }

  @NonNull
  public static FragmentAirlineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAirlineBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid on a view whose tree was inflated from fragment_airline, since that id goes to
    // the library and the result is cast to this type.
    return (FragmentAirlineBinding)bind(component, view, R.layout.fragment_airline);
  }
}
