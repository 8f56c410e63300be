/*
 * Holds typed references to 26 named views of the widget_mission_setting layout, plus one bindable
 * variable of type AirlineMenuEvent. The static factories either inflate that layout or wrap an
 * existing view, always through ViewDataBinding helpers given this layout's id. The variable can
 * be read through getMenuEvent, but this class leaves its setter abstract. The concrete subclass
 * decides how a new value is stored and whether it triggers a rebind.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;
import com.galsatro.mission.event.AirlineMenuEvent;

/**
 * Abstract: the subclass supplies both the view references and the setMenuEvent implementation.
 */
public abstract class WidgetMissionSettingBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setter and read by getMenuEvent; until a value is set, it stays
   * null.
   */
  @Bindable
  protected AirlineMenuEvent mMenuEvent;

  public final EditText allAltitudeValue;

  public final EditText allHorValue;

  public final EditText allHoverValue;

  public final TextView behaviorTitle;

  public final TextView behaviorType;

  public final TextView cruiseSpeed;

  public final LinearLayout llHover;

  public final TextView lossBehaviorType;

  public final LinearLayout lossSpinnerPan;

  public final ConstraintLayout lossSpinnerTitle;

  public final TextView lossTip;

  public final TextView lossTitle;

  public final TextView lossTypeContinue;

  public final TextView lossTypeExit;

  public final TextView lossTypeLand;

  public final TextView lossTypeRtl;

  public final LinearLayout missionStartMain;

  public final AppCompatSeekBar seekSpeed;

  public final LinearLayout spinnerPan;

  public final ConstraintLayout spinnerTitle;

  public final TextView tvSpeed;

  public final TextView typeLand;

  public final TextView typeRtl;

  public final LinearLayout vehicleInfoMain;

  public final TextView vehicleInfoTip;

  public final TextView vehicleInfoTitle;

  /**
   * The view parameters follow alphabetical field order and are matched only by position, so a
   * subclass must pass them in exactly this order. Swapping parameters of the same type, such as
   * typeLand and typeRtl, would still compile. _localFieldCount goes straight to ViewDataBinding.
   */
  protected WidgetMissionSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText allAltitudeValue, EditText allHorValue, EditText allHoverValue,
      TextView behaviorTitle, TextView behaviorType, TextView cruiseSpeed, LinearLayout llHover,
      TextView lossBehaviorType, LinearLayout lossSpinnerPan,
      ConstraintLayout lossSpinnerTitle, TextView lossTip, TextView lossTitle,
      TextView lossTypeContinue, TextView lossTypeExit, TextView lossTypeLand,
      TextView lossTypeRtl, LinearLayout missionStartMain, AppCompatSeekBar seekSpeed,
      LinearLayout spinnerPan, ConstraintLayout spinnerTitle, TextView tvSpeed, TextView typeLand,
      TextView typeRtl, LinearLayout vehicleInfoMain, TextView vehicleInfoTip,
      TextView vehicleInfoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allAltitudeValue = allAltitudeValue;
    this.allHorValue = allHorValue;
    this.allHoverValue = allHoverValue;
    this.behaviorTitle = behaviorTitle;
    this.behaviorType = behaviorType;
    this.cruiseSpeed = cruiseSpeed;
    this.llHover = llHover;
    this.lossBehaviorType = lossBehaviorType;
    this.lossSpinnerPan = lossSpinnerPan;
    this.lossSpinnerTitle = lossSpinnerTitle;
    this.lossTip = lossTip;
    this.lossTitle = lossTitle;
    this.lossTypeContinue = lossTypeContinue;
    this.lossTypeExit = lossTypeExit;
    this.lossTypeLand = lossTypeLand;
    this.lossTypeRtl = lossTypeRtl;
    this.missionStartMain = missionStartMain;
    this.seekSpeed = seekSpeed;
    this.spinnerPan = spinnerPan;
    this.spinnerTitle = spinnerTitle;
    this.tvSpeed = tvSpeed;
    this.typeLand = typeLand;
    this.typeRtl = typeRtl;
    this.vehicleInfoMain = vehicleInfoMain;
    this.vehicleInfoTip = vehicleInfoTip;
    this.vehicleInfoTitle = vehicleInfoTitle;
  }

  /**
   * Declared abstract so the concrete binding decides how the new value is stored.
   */
  public abstract void setMenuEvent(@Nullable AirlineMenuEvent menuEvent);

  @Nullable
  public AirlineMenuEvent getMenuEvent() {
    return mMenuEvent;
  }

  public static WidgetMissionSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component; when attachToRoot is true, the new view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetMissionSettingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<WidgetMissionSettingBinding>inflateInternal(inflater, R.layout.widget_mission_setting, root, attachToRoot, component);
  }

  public static WidgetMissionSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetMissionSettingBinding inflate(LayoutInflater inflater, Object component) {
    // Passes a null parent and false, so the caller must place the returned root view itself.
    return ViewDataBinding.<WidgetMissionSettingBinding>inflateInternal(inflater, R.layout.widget_mission_setting, null, false, component);
  }

  public static WidgetMissionSettingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetMissionSettingBinding bind(View view, Object component) {
    // Wraps a view already inflated from widget_mission_setting and narrows the helper's result to
    // this type.
    return (WidgetMissionSettingBinding)bind(component, view, R.layout.widget_mission_setting);
  }
}
