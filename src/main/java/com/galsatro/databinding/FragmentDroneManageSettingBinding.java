/*
 * Exposes the four views of fragment_drone_manage_setting as final fields and provides static
 * inflate and bind factories. The overloads without a component call
 * DataBindingUtil.getDefaultComponent() and pass it on. Each path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_drone_manage_setting. The subclass supplies the views through the protected
 * constructor, and the fields stay fixed after that.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

/**
 * Views of R.layout.fragment_drone_manage_setting, fields in alphabetical order.
 */
public abstract class FragmentDroneManageSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView fcSn;

  @NonNull
  public final TextView option;

  @NonNull
  public final TextView realNameStatus;

  /**
   * Parameters are in alphabetical field order: back, fcSn, option, realNameStatus. A subclass
   * must cast each view into its matching position.
   */
  protected FragmentDroneManageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, TextView fcSn, TextView option, TextView realNameStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.fcSn = fcSn;
    this.option = option;
    this.realNameStatus = realNameStatus;
  }

  @NonNull
  public static FragmentDroneManageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDroneManageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only provides layout parameters and the view is not added
    // to it.
    return ViewDataBinding.<FragmentDroneManageSettingBinding>inflateInternal(inflater, R.layout.fragment_drone_manage_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDroneManageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDroneManageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view has no parent, so the caller must attach getRoot() itself.
    return ViewDataBinding.<FragmentDroneManageSettingBinding>inflateInternal(inflater, R.layout.fragment_drone_manage_setting, null, false, component);
  }

  public static FragmentDroneManageSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDroneManageSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_drone_manage_setting.
    return (FragmentDroneManageSettingBinding)bind(component, view, R.layout.fragment_drone_manage_setting);
  }
}
