/*
 * Gives typed access to four views of the fragment_gyroscope_calibration layout: a cancel text, an
 * image, a progress bar and a status text. A caller gets an instance in one of two ways: the
 * static inflate overloads build a new view tree, and bind wraps a tree that already exists. Both
 * paths go through ViewDataBinding, which builds the concrete binding and fills the public final
 * fields through the protected constructor. The fields are assigned once, so a holder can keep
 * using them for as long as the root view lives.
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

public abstract class FragmentGyroscopeCalibrationBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView imgGyroCalibration;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView statusText1;

  /**
   * Subclasses call this with views already found in the inflated tree; _localFieldCount tells the
   * base class how many observable fields it has to watch.
   */
  protected FragmentGyroscopeCalibrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull TextView btnCancel, @NonNull ImageView imgGyroCalibration,
      @NonNull ProgressBar progressbar, @NonNull TextView statusText1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.imgGyroCalibration = imgGyroCalibration;
    this.progressbar = progressbar;
    this.statusText1 = statusText1;
  }

  @NonNull
  public static FragmentGyroscopeCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on DataBindingUtil's default component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGyroscopeCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_gyroscope_calibration. With attachToRoot true, the new views are added to
    // root; otherwise root only supplies layout parameters. The result is then bound and cast to
    // this type.
    return ViewDataBinding.<FragmentGyroscopeCalibrationBinding>inflateInternal(inflater, R.layout.fragment_gyroscope_calibration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGyroscopeCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentGyroscopeCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGyroscopeCalibrationBinding>inflateInternal(inflater, R.layout.fragment_gyroscope_calibration, null, false, component);
  }

  public static FragmentGyroscopeCalibrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGyroscopeCalibrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view tree of fragment_gyroscope_calibration that was inflated elsewhere instead of
    // inflating a new one; the layout id tells the data binding library which binding to build.
    return (FragmentGyroscopeCalibrationBinding)bind(component, view, R.layout.fragment_gyroscope_calibration);
  }
}
