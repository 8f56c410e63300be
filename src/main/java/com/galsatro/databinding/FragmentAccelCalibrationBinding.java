/*
 * Binds the fragment_accel_calibration layout to sixteen views: cancel and next controls, a tips
 * text, a progress bar, and six orientation pairs of an ImageView and a status TextView for down,
 * up, left, right, front and back. The static inflate overloads build the tree from that layout,
 * and the bind overloads wrap an existing one. Both routes end in ViewDataBinding with that layout
 * id. A subclass fills the fields through the protected constructor, so the parameter order there
 * must match the order in which they are supplied.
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

public abstract class FragmentAccelCalibrationBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView calibrationTips;

  /**
   * The six ImageView fields pair by direction with the six status TextView fields declared below,
   * for example imgAccelDown with statusAccelDown.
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
   * A single ProgressBar shared by the whole screen rather than one per direction.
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
   * Parameters are in alphabetical field order, not layout order; a subclass passing views
   * positionally must follow this sequence exactly or the fields will point at the wrong widgets.
   */
  protected FragmentAccelCalibrationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnNext, TextView calibrationTips,
      ImageView imgAccelBack, ImageView imgAccelDown, ImageView imgAccelFront,
      ImageView imgAccelLeft, ImageView imgAccelRight, ImageView imgAccelUp,
      ProgressBar progressbar, TextView statusAccelBack, TextView statusAccelDown,
      TextView statusAccelFront, TextView statusAccelLeft, TextView statusAccelRight,
      TextView statusAccelUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.calibrationTips = calibrationTips;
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
  public static FragmentAccelCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccelCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation goes through inflateInternal with fragment_accel_calibration; the parent and
    // attachToRoot are passed as received.
    return ViewDataBinding.<FragmentAccelCalibrationBinding>inflateInternal(inflater, R.layout.fragment_accel_calibration, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAccelCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAccelCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Unattached root with no parent, as used when the caller attaches the view itself.
    return ViewDataBinding.<FragmentAccelCalibrationBinding>inflateInternal(inflater, R.layout.fragment_accel_calibration, null, false, component);
  }

  public static FragmentAccelCalibrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAccelCalibrationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only for a view tree from fragment_accel_calibration; any other tree does not fit this
    // cast.
    return (FragmentAccelCalibrationBinding)bind(component, view, R.layout.fragment_accel_calibration);
  }
}
