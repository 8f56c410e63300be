/*
 * Declares the typed view fields and the view-model slot for the fragment_waypoint layout, plus
 * static factories that inflate or bind that layout. Each factory without a component argument
 * forwards to its deprecated twin, passing DataBindingUtil's default component. That twin then
 * delegates to ViewDataBinding using R.layout.fragment_waypoint. The concrete subclass supplies
 * setViewModel and fills the final fields through the protected constructor.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatro.mission.R;
import com.galsatro.mission.viewmodel.WaypointViewModel;

public abstract class FragmentWaypointBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView actionRecycler;

  @NonNull
  public final ImageView deleteItem;

  @NonNull
  public final ImageView editSave;

  @NonNull
  public final ImageView executeItem;

  @NonNull
  public final ImageView expandCollapse;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout groupEdit;

  @NonNull
  public final LinearLayout groupExecute;

  @NonNull
  public final ImageView home;

  @NonNull
  public final ImageView item;

  @NonNull
  public final ImageView mission;

  @NonNull
  public final ConstraintLayout missionPanel;

  @NonNull
  public final FrameLayout missionSettingFragment;

  /**
   * Only the subclass's setViewModel writes this field. It stays null until a view model is set.
   */
  @Bindable
  protected WaypointViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks. The view arguments
   * arrive already found and cast from the mapped hierarchy.
   */
  protected FragmentWaypointBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView actionRecycler, ImageView deleteItem, ImageView editSave, ImageView executeItem,
      ImageView expandCollapse, FrameLayout fragment, LinearLayout groupEdit,
      LinearLayout groupExecute, ImageView home, ImageView item, ImageView mission,
      ConstraintLayout missionPanel, FrameLayout missionSettingFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionRecycler = actionRecycler;
    this.deleteItem = deleteItem;
    this.editSave = editSave;
    this.executeItem = executeItem;
    this.expandCollapse = expandCollapse;
    this.fragment = fragment;
    this.groupEdit = groupEdit;
    this.groupExecute = groupExecute;
    this.home = home;
    this.item = item;
    this.mission = mission;
    this.missionPanel = missionPanel;
    this.missionSettingFragment = missionSettingFragment;
  }

  public abstract void setViewModel(@Nullable WaypointViewModel viewModel);

  @Nullable
  public WaypointViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWaypointBinding>inflateInternal(inflater, R.layout.fragment_waypoint, null, false, component);
  }

  @NonNull
  public static FragmentWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWaypointBinding>inflateInternal(inflater, R.layout.fragment_waypoint, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaypointBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaypointBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWaypointBinding)bind(component, view, R.layout.fragment_waypoint);
  }
}
