/*
 * Holds typed references to the fourteen views of the fragment_mission_check layout and declares
 * no bindable variables. The protected constructor stores views that a concrete subclass has
 * already located. The static inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_mission_check.
 * The non-deprecated overloads supply DataBindingUtil's default component before delegating.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatro.mission.R;
import com.galsatro.mission.widget.HorizontalProgress;

public abstract class FragmentMissionCheckBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView cruiseSpeed;

  @NonNull
  public final TextView distance;

  /**
   * divideDroneInfo and divideTitle are typed as plain View, so callers get only the base View
   * methods on them.
   */
  @NonNull
  public final View divideDroneInfo;

  @NonNull
  public final View divideTitle;

  @NonNull
  public final TextView finishAction;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final TextView lossBehaviorType;

  @NonNull
  public final HorizontalProgress missionProgress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Only stores the given views; _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected FragmentMissionCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, Button confirm, TextView count, TextView cruiseSpeed, TextView distance,
      View divideDroneInfo, View divideTitle, TextView finishAction, LinearLayout llSetting,
      TextView lossBehaviorType, HorizontalProgress missionProgress, RecyclerView recyclerView,
      TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.confirm = confirm;
    this.count = count;
    this.cruiseSpeed = cruiseSpeed;
    this.distance = distance;
    this.divideDroneInfo = divideDroneInfo;
    this.divideTitle = divideTitle;
    this.finishAction = finishAction;
    this.llSetting = llSetting;
    this.lossBehaviorType = lossBehaviorType;
    this.missionProgress = missionProgress;
    this.recyclerView = recyclerView;
    this.time = time;
    this.title = title;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentMissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMissionCheckBinding>inflateInternal(inflater, R.layout.fragment_mission_check, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root view is detached.
   */
  @NonNull
  public static FragmentMissionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMissionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMissionCheckBinding>inflateInternal(inflater, R.layout.fragment_mission_check, null, false, component);
  }

  /**
   * Binds an existing view tree; the cast in the two-argument form expects the view to come from
   * R.layout.fragment_mission_check.
   */
  public static FragmentMissionCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMissionCheckBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMissionCheckBinding)bind(component, view, R.layout.fragment_mission_check);
  }
}
