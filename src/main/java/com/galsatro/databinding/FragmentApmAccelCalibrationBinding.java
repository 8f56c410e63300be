/*
 * Binds the fragment_apm_accel_calibration layout to fifteen views: cancel and next controls, a
 * progress bar, and six direction pairs, each an ImageView with a status TextView for down, up,
 * left, right, front and back. It has the same field set as the accel calibration binding minus
 * the tips text, but it is tied to a different layout id. Inflate overloads build the tree and
 * bind overloads wrap an existing one, all through ViewDataBinding with
 * fragment_apm_accel_calibration.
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

public abstract class FragmentApmAccelCalibrationBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnNext;

  /**
   * Each ImageView pairs by direction with a status TextView below, for example imgAccelFront with
   * statusAccelFront.
   */
  @NonNull
  public final ImageView imgAccelBack;

  @NonNull
  public final ImageView imgAccelDown;

  @NonNull
  public final ImageView imgAccelFront;

  @NonNull
  public final ImageView imgAccelLeft;

  @NonNull
  public final ImageView imgAccelRight;

  @NonNull
  public final ImageView imgAccelUp;

  /**
   * One ProgressBar serves the whole screen.
   */
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView statusAccelBack;

  @NonNull
  public final TextView statusAccelDown;

  @NonNull
  public final TextView statusAccelFront;

  @NonNull
  public final TextView statusAccelLeft;

  @NonNull
  public final TextView statusAccelRight;

  @NonNull
  public final TextView statusAccelUp;

  /**
   * Alphabetical parameter order; a subclass passing views positionally must match it, because
   * swapping two same-typed arguments would compile but bind the wrong widgets.
   */
  protected FragmentApmAccelCalibrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnNext, ImageView imgAccelBack,
      ImageView imgAccelDown, ImageView imgAccelFront, ImageView imgAccelLeft,
      ImageView imgAccelRight, ImageView imgAccelUp, ProgressBar progressbar,
      TextView statusAccelBack, TextView statusAccelDown, TextView statusAccelFront,
      TextView statusAccelLeft, TextView statusAccelRight, TextView statusAccelUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.imgAccelBack = imgAccelBack;
    this.imgAccelDown = imgAccelDown;
    this.imgAccelFront = imgAccelFront;
    this.imgAccelLeft = imgAccelLeft;
    this.imgAccelRight = imgAccelRight;
    this.imgAccelUp = imgAccelUp;
    this.progressbar = progressbar;
    this.statusAccelBack = statusAccelBack;
    this.statusAccelDown = statusAccelDown;
    this.statusAccelFront = statusAccelFront;
    this.statusAccelLeft = statusAccelLeft;
    this.statusAccelRight = statusAccelRight;
    this.statusAccelUp = statusAccelUp;
  }

  @NonNull
  public static FragmentApmAccelCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil and delegates to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentApmAccelCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent and attachToRoot pass straight to inflateInternal along with the layout id.
    return ViewDataBinding.<FragmentApmAccelCalibrationBinding>inflateInternal(inflater, R.layout.fragment_apm_accel_calibration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentApmAccelCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentApmAccelCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller places the returned root itself.
    return ViewDataBinding.<FragmentApmAccelCalibrationBinding>inflateInternal(inflater, R.layout.fragment_apm_accel_calibration, null, false, component);
  }

  public static FragmentApmAccelCalibrationBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentApmAccelCalibrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Only a tree from fragment_apm_accel_calibration fits this cast; a tree from
    // fragment_accel_calibration has a different layout id even though its views look alike.
    return (FragmentApmAccelCalibrationBinding)bind(component, view, R.layout.fragment_apm_accel_calibration);
  }
}
