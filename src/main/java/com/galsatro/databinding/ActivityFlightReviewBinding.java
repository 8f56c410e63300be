/*
 * Base binding for the activity_flight_review layout: it exposes the layout's views as final
 * fields, set once in the constructor, and holds a bindable FlightReviewViewModel. Subclasses
 * supply setViewmodel, and getViewmodel returns whatever was stored in mViewmodel, which is null
 * until a model is stored. The static inflate and bind factories all resolve to DataBindingUtil's
 * default component and the activity_flight_review layout resource. The deprecated overloads take
 * the component explicitly.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.mapkit.map.MapWidget;
import com.galsatro.ui.viewmodel.FlightReviewViewModel;

public abstract class ActivityFlightReviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView batteryRemaining;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView fixedType;

  @NonNull
  public final TextView flightMode;

  @NonNull
  public final TextView groundSpeed;

  @NonNull
  public final TextView height;

  @NonNull
  public final MapWidget mapview;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final TextView satelliteNumber;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView vSpeed;

  @Bindable
  protected FlightReviewViewModel mViewmodel;

  /**
   * Each view argument is stored unchanged into the field of the same name. Many share a type, so
   * a caller that swaps two of them still compiles but wires the wrong view.
   */
  protected ActivityFlightReviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView batteryRemaining, TextView currentTime, TextView distance,
      TextView fixedType, TextView flightMode, TextView groundSpeed, TextView height,
      MapWidget mapview, ImageView playPause, TextView satelliteNumber, AppCompatSeekBar seekbar,
      TextView speed, TextView totalTime, TextView vSpeed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.batteryRemaining = batteryRemaining;
    this.currentTime = currentTime;
    this.distance = distance;
    this.fixedType = fixedType;
    this.flightMode = flightMode;
    this.groundSpeed = groundSpeed;
    this.height = height;
    this.mapview = mapview;
    this.playPause = playPause;
    this.satelliteNumber = satelliteNumber;
    this.seekbar = seekbar;
    this.speed = speed;
    this.totalTime = totalTime;
    this.vSpeed = vSpeed;
  }

  /**
   * Left to subclasses; getViewmodel sees only what they store in mViewmodel.
   */
  public abstract void setViewmodel(@Nullable FlightReviewViewModel viewmodel);

  @Nullable
  public FlightReviewViewModel getViewmodel() {
    // Null until a subclass stores a model.
    return mViewmodel;
  }

  @NonNull
  public static ActivityFlightReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFlightReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated views are added to root.
    return ViewDataBinding.<ActivityFlightReviewBinding>inflateInternal(inflater, R.layout.activity_flight_review, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFlightReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFlightReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must add the returned root itself.
    return ViewDataBinding.<ActivityFlightReviewBinding>inflateInternal(inflater, R.layout.activity_flight_review, null, false, component);
  }

  public static ActivityFlightReviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFlightReviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated activity_flight_review view and narrows the result to this type.
    return (ActivityFlightReviewBinding)bind(component, view, R.layout.activity_flight_review);
  }
}
