/*
 * Exposes eleven typed view references from the fragment_track_setting layout: a close icon, an
 * "advance" group made of a ConstraintLayout, icon, text, divider and tips text, and five track
 * cells for type, speed, pitch maximum, roll proportion and yaw proportion. Static inflate and
 * bind methods load or attach the layout, and each overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. Those twins call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_track_setting.
 * FragmentTrackSettingBindingImpl finds the views by index and calls the protected constructor.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.widget.track.TrackPitchMaxCell;
import com.galsatro.ui.widget.track.TrackRollProportionCell;
import com.galsatro.ui.widget.track.TrackSpeedCell;
import com.galsatro.ui.widget.track.TrackTypeCell;
import com.galsatro.ui.widget.track.TrackYawProportionCell;

public abstract class FragmentTrackSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  /**
   * Typed as a plain View rather than a widget subclass, so only generic View operations apply to
   * it without a cast.
   */
  @NonNull
  public final View divideAdvance;

  @NonNull
  public final ImageView iconAdvance;

  /**
   * Container for the advance row; textAdvance, iconAdvance and divideAdvance belong to the same
   * group of ids.
   */
  @NonNull
  public final ConstraintLayout layoutAdvance;

  @NonNull
  public final TextView textAdvance;

  @NonNull
  public final TextView trackAdvanceTips;

  @NonNull
  public final TrackPitchMaxCell trackPitchMax;

  @NonNull
  public final TrackRollProportionCell trackRollP;

  @NonNull
  public final TrackSpeedCell trackSpeed;

  @NonNull
  public final TrackTypeCell trackType;

  @NonNull
  public final TrackYawProportionCell trackYawP;

  /**
   * Parameters follow field-name order, and the caller must match it exactly. close and
   * iconAdvance are both ImageView, and textAdvance and trackAdvanceTips are both TextView, so
   * swapping either pair still compiles but wires the wrong view to the field.
   */
  protected FragmentTrackSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, View divideAdvance, ImageView iconAdvance, ConstraintLayout layoutAdvance,
      TextView textAdvance, TextView trackAdvanceTips, TrackPitchMaxCell trackPitchMax,
      TrackRollProportionCell trackRollP, TrackSpeedCell trackSpeed, TrackTypeCell trackType,
      TrackYawProportionCell trackYawP) {
    // The local field count is forwarded unchanged; FragmentTrackSettingBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.divideAdvance = divideAdvance;
    this.iconAdvance = iconAdvance;
    this.layoutAdvance = layoutAdvance;
    this.textAdvance = textAdvance;
    this.trackAdvanceTips = trackAdvanceTips;
    this.trackPitchMax = trackPitchMax;
    this.trackRollP = trackRollP;
    this.trackSpeed = trackSpeed;
    this.trackType = trackType;
    this.trackYawP = trackYawP;
  }

  @NonNull
  public static FragmentTrackSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTrackSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding subclass for this layout id. With attachToRoot false, root only provides
    // layout params.
    return ViewDataBinding.<FragmentTrackSettingBinding>inflateInternal(inflater, R.layout.fragment_track_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTrackSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTrackSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root view is returned detached.
    return ViewDataBinding.<FragmentTrackSettingBinding>inflateInternal(inflater, R.layout.fragment_track_setting, null, false, component);
  }

  public static FragmentTrackSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTrackSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id is passed so the lookup matches the view against fragment_track_setting before
    // the cast.
    return (FragmentTrackSettingBinding)bind(component, view, R.layout.fragment_track_setting);
  }
}
