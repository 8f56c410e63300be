/*
 * Declares the typed view fields of the compass calibration layout and the static factories that
 * create them. Each inflate overload ends in inflateInternal with
 * R.layout.fragment_compass_calibration, and each bind overload ends in the base bind with the
 * same layout id. The constructor takes every view once, so the fields are final and never
 * reassigned.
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

/**
 * Views of R.layout.fragment_compass_calibration, fields in alphabetical order.
 */
public abstract class FragmentCompassCalibrationBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView calStatus;

  @NonNull
  public final TextView compassCalibrationStatus;

  @NonNull
  public final ImageView imgCompassDown;

  @NonNull
  public final ImageView imgCompassFront;

  @NonNull
  public final ImageView imgCompassLeft;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView statusCompassDown;

  @NonNull
  public final TextView statusCompassFront;

  @NonNull
  public final TextView statusCompassLeft;

  /**
   * Views arrive in the same alphabetical order as the fields; _localFieldCount goes to the base
   * class, and the subclass passes 0.
   */
  protected FragmentCompassCalibrationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnCancel, TextView calStatus, TextView compassCalibrationStatus, ImageView imgCompassDown, ImageView imgCompassFront, ImageView imgCompassLeft, ProgressBar progressbar, TextView statusCompassDown, TextView statusCompassFront, TextView statusCompassLeft) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.calStatus = calStatus;
    this.compassCalibrationStatus = compassCalibrationStatus;
    this.imgCompassDown = imgCompassDown;
    this.imgCompassFront = imgCompassFront;
    this.imgCompassLeft = imgCompassLeft;
    this.progressbar = progressbar;
    this.statusCompassDown = statusCompassDown;
    this.statusCompassFront = statusCompassFront;
    this.statusCompassLeft = statusCompassLeft;
  }

  @NonNull
  public static FragmentCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root, or whether root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentCompassCalibrationBinding>inflateInternal(inflater, R.layout.fragment_compass_calibration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompassCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the layout parameters declared on the root in XML
    // are not applied until it is added to a parent.
    return ViewDataBinding.<FragmentCompassCalibrationBinding>inflateInternal(inflater, R.layout.fragment_compass_calibration, null, false, component);
  }

  public static FragmentCompassCalibrationBinding bind(@NonNull View view) {
    // view must be the root of an already inflated fragment_compass_calibration layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompassCalibrationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base result to this type.
    return (FragmentCompassCalibrationBinding)bind(component, view, R.layout.fragment_compass_calibration);
  }
}
