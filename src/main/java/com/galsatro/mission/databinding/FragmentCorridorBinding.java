/*
 * Holds typed references to the views of the fragment_corridor layout, plus one bindable
 * SurveyFragmentEvent, mMenuEvent. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_corridor. The
 * concrete subclass finds the views and passes them through the protected constructor. Callers
 * then set the event with setMenuEvent, and the subclass schedules a rebind that wires the click
 * listeners to that event.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.galsatro.mission.R;
import com.galsatro.mission.event.SurveyFragmentEvent;
import com.galsatro.mission.widget.CorridorSetting;
import com.galsatro.mission.widget.HorizontalProgress;
import com.galsatro.mission.widget.MissionSetting;
import com.calvafen.mvvmlazy.base.theme.ThemeImageView;

/**
 * Abstract, so view lookup and listener wiring live in FragmentCorridorBindingImpl; this type only
 * exposes the views and the event accessor.
 */
public abstract class FragmentCorridorBinding extends ViewDataBinding {
  /**
   * Each view field is final and is assigned only in the constructor, so these references stay
   * fixed for the life of the binding.
   */
  @NonNull
  public final ThemeImageView addWaypoint;

  @NonNull
  public final TabItem airline;

  @NonNull
  public final ImageView closeRight;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView editMission;

  @NonNull
  public final ThemeImageView execute;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout llEditMission;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout mainMenu;

  @NonNull
  public final TextView missionControl;

  @NonNull
  public final HorizontalProgress missionProgress;

  @NonNull
  public final MissionSetting missionSetting;

  @NonNull
  public final ThemeImageView more;

  @NonNull
  public final LinearLayout param;

  @NonNull
  public final ImageView pauseResumeMission;

  @NonNull
  public final TextView pointCount;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final CorridorSetting survey;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvExecute;

  @NonNull
  public final ThemeImageView uploadMission;

  @NonNull
  public final TabItem waypoint;

  @Bindable
  protected SurveyFragmentEvent mMenuEvent;

  /**
   * Only stores views the subclass has already located. _localFieldCount goes unchanged to
   * ViewDataBinding; the subclass passes 0 because it observes no fields.
   */
  protected FragmentCorridorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeImageView addWaypoint, TabItem airline, ImageView closeRight, TextView distance,
      ImageView editMission, ThemeImageView execute, FrameLayout fragment,
      LinearLayout llEditMission, LinearLayout llMenu, LinearLayout mainMenu,
      TextView missionControl, HorizontalProgress missionProgress, MissionSetting missionSetting,
      ThemeImageView more, LinearLayout param, ImageView pauseResumeMission, TextView pointCount,
      LinearLayout right, NestedScrollView scroll, CorridorSetting survey, TabLayout tabLayout,
      TextView time, TextView tvExecute, ThemeImageView uploadMission, TabItem waypoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addWaypoint = addWaypoint;
    this.airline = airline;
    this.closeRight = closeRight;
    this.distance = distance;
    this.editMission = editMission;
    this.execute = execute;
    this.fragment = fragment;
    this.llEditMission = llEditMission;
    this.llMenu = llMenu;
    this.mainMenu = mainMenu;
    this.missionControl = missionControl;
    this.missionProgress = missionProgress;
    this.missionSetting = missionSetting;
    this.more = more;
    this.param = param;
    this.pauseResumeMission = pauseResumeMission;
    this.pointCount = pointCount;
    this.right = right;
    this.scroll = scroll;
    this.survey = survey;
    this.tabLayout = tabLayout;
    this.time = time;
    this.tvExecute = tvExecute;
    this.uploadMission = uploadMission;
    this.waypoint = waypoint;
  }

  /**
   * The subclass implements this and also marks the binding dirty, so the click listeners are
   * rebuilt on the next binding pass.
   */
  public abstract void setMenuEvent(@Nullable SurveyFragmentEvent MenuEvent);

  /**
   * Returns null until setMenuEvent has been called with an event.
   */
  @Nullable
  public SurveyFragmentEvent getMenuEvent() {
    return mMenuEvent;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToRoot true the inflated tree is added to
   * root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentCorridorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate call with a root ends here, inflating R.layout.fragment_corridor and returning
   * its binding; component may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentCorridorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCorridorBinding>inflateInternal(inflater, R.layout.fragment_corridor, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is detached and gets no parent layout
   * parameters.
   */
  @NonNull
  public static FragmentCorridorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCorridorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCorridorBinding>inflateInternal(inflater, R.layout.fragment_corridor, null, false, component);
  }

  /**
   * Binds a view already inflated from a layout; the cast in the two-argument form assumes that
   * layout is R.layout.fragment_corridor.
   */
  public static FragmentCorridorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCorridorBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCorridorBinding)bind(component, view, R.layout.fragment_corridor);
  }
}
