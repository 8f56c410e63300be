/*
 * Declares the typed binding for the survey-settings layout, with one final field for each view of
 * that layout that has an id. A subclass fills every field through the protected constructor. The
 * static inflate and bind factories are the entry points, and each ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.widget_survey_setting.
 * Each overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * deprecated twin, so both routes reach the same call.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

/**
 * Kept abstract because a generated subclass supplies the rebinding logic, while inflate and bind
 * hand callers only this type.
 */
public abstract class WidgetSurveySettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView altitude;

  @NonNull
  public final EditText altitudeInput;

  @NonNull
  public final EditText angle;

  @NonNull
  public final TextView baseTitle;

  @NonNull
  public final TextView behaviorTitle;

  @NonNull
  public final TextView behaviorType;

  @NonNull
  public final EditText frontOverlap;

  @NonNull
  public final ImageView help;

  @NonNull
  public final CheckBox intercrop;

  @NonNull
  public final EditText interval;

  @NonNull
  public final EditText lat;

  @NonNull
  public final TextView latLabel;

  @NonNull
  public final LinearLayout loiterGroup;

  @NonNull
  public final EditText lon;

  @NonNull
  public final TextView lonLabel;

  @NonNull
  public final AppCompatSeekBar seekAngle;

  @NonNull
  public final EditText sideOverlap;

  @NonNull
  public final LinearLayout spinnerPan;

  @NonNull
  public final ConstraintLayout spinnerTitle;

  @NonNull
  public final TextView surveyArea;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final EditText turnaround;

  @NonNull
  public final TextView tvSpace;

  @NonNull
  public final TextView typeLand;

  @NonNull
  public final TextView typeRtl;

  @NonNull
  public final ConstraintLayout waypointMain;

  /**
   * The parameters are positional, so their order must match the order in which the subclass
   * passes arguments, each one cast from a slot of its mapped view array. Swapping two views of
   * the same type still compiles but binds the wrong view. _localFieldCount is the number of
   * observable fields the base class tracks.
   */
  protected WidgetSurveySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView altitude, EditText altitudeInput, EditText angle, TextView baseTitle,
      TextView behaviorTitle, TextView behaviorType, EditText frontOverlap, ImageView help,
      CheckBox intercrop, EditText interval, EditText lat, TextView latLabel,
      LinearLayout loiterGroup, EditText lon, TextView lonLabel, AppCompatSeekBar seekAngle,
      EditText sideOverlap, LinearLayout spinnerPan, ConstraintLayout spinnerTitle,
      TextView surveyArea, LinearLayout title, EditText turnaround, TextView tvSpace,
      TextView typeLand, TextView typeRtl, ConstraintLayout waypointMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.altitude = altitude;
    this.altitudeInput = altitudeInput;
    this.angle = angle;
    this.baseTitle = baseTitle;
    this.behaviorTitle = behaviorTitle;
    this.behaviorType = behaviorType;
    this.frontOverlap = frontOverlap;
    this.help = help;
    this.intercrop = intercrop;
    this.interval = interval;
    this.lat = lat;
    this.latLabel = latLabel;
    this.loiterGroup = loiterGroup;
    this.lon = lon;
    this.lonLabel = lonLabel;
    this.seekAngle = seekAngle;
    this.sideOverlap = sideOverlap;
    this.spinnerPan = spinnerPan;
    this.spinnerTitle = spinnerTitle;
    this.surveyArea = surveyArea;
    this.title = title;
    this.turnaround = turnaround;
    this.tvSpace = tvSpace;
    this.typeLand = typeLand;
    this.typeRtl = typeRtl;
    this.waypointMain = waypointMain;
  }

  @NonNull
  public static WidgetSurveySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which DataBindingUtil holds and which stays null unless one has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSurveySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the layout is added to root; otherwise root only supplies layout
    // params. The binding returned belongs to the inflated view.
    return ViewDataBinding.<WidgetSurveySettingBinding>inflateInternal(inflater, R.layout.widget_survey_setting, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetSurveySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetSurveySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<WidgetSurveySettingBinding>inflateInternal(inflater, R.layout.widget_survey_setting, null, false, component);
  }

  @NonNull
  public static WidgetSurveySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetSurveySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding registered for this layout id; the cast holds because that id maps to
    // this binding type.
    return (WidgetSurveySettingBinding)bind(component, view, R.layout.widget_survey_setting);
  }
}
