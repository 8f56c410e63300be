/*
 * Holds typed references to 25 named views of the widget_corridor_setting layout: EditTexts for
 * numeric entry, TextViews used as labels and options, a CheckBox, an ImageView and several
 * container layouts. The static factories either inflate that layout or wrap an existing view.
 * Each factory ends in a ViewDataBinding helper that uses this layout's resource id. The abstract
 * class declares no bindable variables, so it exposes views only and holds no data of its own.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

/**
 * A concrete subclass must locate every view and pass all of them up through the constructor. The
 * fields are final and set once, so callers can keep them for the binding's lifetime.
 */
public abstract class WidgetCorridorSettingBinding extends ViewDataBinding {
  public final TextView altitude;

  public final EditText altitudeInput;

  public final TextView baseTitle;

  public final TextView behaviorTitle;

  public final TextView behaviorType;

  public final EditText frontOverlap;

  public final ImageView help;

  public final CheckBox intercrop;

  public final EditText interval;

  public final EditText lat;

  public final TextView latLabel;

  public final LinearLayout loiterGroup;

  public final EditText lon;

  public final TextView lonLabel;

  public final EditText sideOverlap;

  public final LinearLayout spinnerPan;

  public final ConstraintLayout spinnerTitle;

  public final TextView surveyArea;

  public final LinearLayout title;

  public final EditText turnaround;

  public final TextView tvSpace;

  public final TextView typeLand;

  public final TextView typeRtl;

  public final ConstraintLayout waypointMain;

  public final EditText width;

  /**
   * Parameters are ordered alphabetically by field name, not by position in the layout, and are
   * matched only by position. Two adjacent parameters of the same type, such as lat and lon, would
   * still compile if swapped, so a subclass must follow this exact order. _localFieldCount is
   * forwarded unchanged to ViewDataBinding.
   */
  protected WidgetCorridorSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView altitude, EditText altitudeInput, TextView baseTitle, TextView behaviorTitle,
      TextView behaviorType, EditText frontOverlap, ImageView help, CheckBox intercrop,
      EditText interval, EditText lat, TextView latLabel, LinearLayout loiterGroup, EditText lon,
      TextView lonLabel, EditText sideOverlap, LinearLayout spinnerPan,
      ConstraintLayout spinnerTitle, TextView surveyArea, LinearLayout title, EditText turnaround,
      TextView tvSpace, TextView typeLand, TextView typeRtl, ConstraintLayout waypointMain,
      EditText width) {
    super(_bindingComponent, _root, _localFieldCount);
    this.altitude = altitude;
    this.altitudeInput = altitudeInput;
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
    this.width = width;
  }

  public static WidgetCorridorSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; when attachToRoot is true, the inflated view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCorridorSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<WidgetCorridorSettingBinding>inflateInternal(inflater, R.layout.widget_corridor_setting, root, attachToRoot, component);
  }

  public static WidgetCorridorSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCorridorSettingBinding inflate(LayoutInflater inflater, Object component) {
    // Has no parent and no attachment, so the returned root view still has to be added to a
    // container by the caller.
    return ViewDataBinding.<WidgetCorridorSettingBinding>inflateInternal(inflater, R.layout.widget_corridor_setting, null, false, component);
  }

  public static WidgetCorridorSettingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetCorridorSettingBinding bind(View view, Object component) {
    // Wraps a view already inflated from widget_corridor_setting and narrows the helper's general
    // result to this type.
    return (WidgetCorridorSettingBinding)bind(component, view, R.layout.widget_corridor_setting);
  }
}
