/*
 * Exposes the seven views of the fragment_air_calibration layout: two ImageViews, a calibration
 * status text, a cancel view, a progress bar and two status texts. Static inflate overloads create
 * the tree from that layout, and bind overloads wrap one already inflated. Every route resolves
 * through ViewDataBinding with that layout id.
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

public abstract class FragmentAirCalibrationBinding extends ViewDataBinding {
  /**
   * The field names differ in case (airSpeed versus airspeed) because they follow the view ids in
   * the layout as written.
   */
  @NonNull
  public final ImageView airSpeedCalibrationFirst;

  @NonNull
  public final ImageView airSpeedCalibrationSecond;

  @NonNull
  public final TextView airspeedCalibrationStatus;

  @NonNull
  public final TextView btnCancel;

  /**
   * Only one ProgressBar exists in this layout; there is no next control, only btnCancel.
   */
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView statusText1;

  @NonNull
  public final TextView statusText2;

  /**
   * The parameters follow alphabetical field order; a subclass must pass views in this exact
   * sequence, or fields will reference the wrong widgets.
   */
  protected FragmentAirCalibrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView airSpeedCalibrationFirst, ImageView airSpeedCalibrationSecond,
      TextView airspeedCalibrationStatus, TextView btnCancel, ProgressBar progressbar,
      TextView statusText1, TextView statusText2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.airSpeedCalibrationFirst = airSpeedCalibrationFirst;
    this.airSpeedCalibrationSecond = airSpeedCalibrationSecond;
    this.airspeedCalibrationStatus = airspeedCalibrationStatus;
    this.btnCancel = btnCancel;
    this.progressbar = progressbar;
    this.statusText1 = statusText1;
    this.statusText2 = statusText2;
  }

  @NonNull
  public static FragmentAirCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds DataBindingUtil's default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAirCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attachToRoot are forwarded as given to inflateInternal.
    return ViewDataBinding.<FragmentAirCalibrationBinding>inflateInternal(inflater, R.layout.fragment_air_calibration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAirCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAirCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root: with no parent, no layout params from a container apply.
    return ViewDataBinding.<FragmentAirCalibrationBinding>inflateInternal(inflater, R.layout.fragment_air_calibration, null, false, component);
  }

  public static FragmentAirCalibrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAirCalibrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only for a tree inflated from fragment_air_calibration.
    return (FragmentAirCalibrationBinding)bind(component, view, R.layout.fragment_air_calibration);
  }
}
