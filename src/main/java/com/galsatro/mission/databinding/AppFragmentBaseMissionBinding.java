/*
 * Gives typed access to app_fragment_base_mission, a layout with no id-tagged views. The class
 * therefore has no fields and only routes inflation and binding through ViewDataBinding with that
 * layout id. Overloads without a component fill in DataBindingUtil's default one, and the
 * two-argument inflate passes a null parent.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

/**
 * Typed view holder generated for app_fragment_base_mission.
 */
public abstract class AppFragmentBaseMissionBinding extends ViewDataBinding {

  /**
   * Takes no views, only what ViewDataBinding itself needs.
   */
  protected AppFragmentBaseMissionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AppFragmentBaseMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppFragmentBaseMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated view to root only when attachToRoot is true; otherwise root just shapes
    // the layout parameters.
    return ViewDataBinding.<AppFragmentBaseMissionBinding>inflateInternal(inflater, R.layout.app_fragment_base_mission, root, attachToRoot, component);
  }

  @NonNull
  public static AppFragmentBaseMissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppFragmentBaseMissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached.
    return ViewDataBinding.<AppFragmentBaseMissionBinding>inflateInternal(inflater, R.layout.app_fragment_base_mission, null, false, component);
  }

  @NonNull
  public static AppFragmentBaseMissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppFragmentBaseMissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks for the binding of a view already inflated from this layout and casts it to this type.
    return (AppFragmentBaseMissionBinding)bind(component, view, R.layout.app_fragment_base_mission);
  }
}
