/*
 * Gives typed access to four views of the fragment_level_h_calibration layout: a cancel text, an
 * image named img1, a progress bar and a status text. A subclass supplies the views through the
 * protected constructor, and the public final fields keep them for the life of the binding.
 * Instances come from the static inflate overloads, which build a new tree, or from bind, which
 * wraps an existing one. Every path ends in ViewDataBinding with
 * R.layout.fragment_level_h_calibration.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class FragmentLevelHCalibrationBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView statusText1;

  /**
   * The views must come from the same inflated tree as _root; the base constructor is called first
   * so the root is set before the fields.
   */
  protected FragmentLevelHCalibrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull TextView btnCancel, @NonNull ImageView img1,
      @NonNull ProgressBar progressbar, @NonNull TextView statusText1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.img1 = img1;
    this.progressbar = progressbar;
    this.statusText1 = statusText1;
  }

  @NonNull
  public static FragmentLevelHCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLevelHCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_level_h_calibration and attaches it to root only if attachToRoot is true;
    // a non-null root otherwise still gives the layout parameters.
    return ViewDataBinding.<FragmentLevelHCalibrationBinding>inflateInternal(inflater, R.layout.fragment_level_h_calibration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLevelHCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLevelHCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the inflated root receives no layout parameters from a
    // container.
    return ViewDataBinding.<FragmentLevelHCalibrationBinding>inflateInternal(inflater, R.layout.fragment_level_h_calibration, null, false, component);
  }

  public static FragmentLevelHCalibrationBinding bind(@NonNull View view) {
    // Wraps a view that already holds this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLevelHCalibrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the data binding library pick the binding class; the cast then narrows it
    // to this type.
    return (FragmentLevelHCalibrationBinding)bind(component, view, R.layout.fragment_level_h_calibration);
  }
}
