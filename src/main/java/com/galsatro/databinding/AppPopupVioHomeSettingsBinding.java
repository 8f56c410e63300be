/*
 * Exposes the seven views of the app_popup_vio_home_settings layout: the close, edit, imgClose,
 * location and setting controls and two EditText fields named latitude and longitude. Static
 * factories inflate the layout or bind an existing view through the ViewDataBinding base helpers
 * with one fixed layout id. The concrete AppPopupVioHomeSettingsBindingImpl supplies the views
 * through the protected constructor, choosing each from an index in its bindings array.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class AppPopupVioHomeSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView close;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final EditText latitude;

  @NonNull
  public final TextView location;

  @NonNull
  public final EditText longitude;

  @NonNull
  public final TextView setting;

  protected AppPopupVioHomeSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView close, TextView edit, ImageView imgClose, EditText latitude,
      TextView location, EditText longitude, TextView setting) {
    // The superclass is set up before any view field is assigned; the subclass passes 0 here
    // because no observable fields are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.edit = edit;
    this.imgClose = imgClose;
    this.latitude = latitude;
    this.location = location;
    this.longitude = longitude;
    // After this line all seven final fields are set and never reassigned.
    this.setting = setting;
  }

  @NonNull
  public static AppPopupVioHomeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers can use the shorter signature.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppPopupVioHomeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The two deprecated overloads differ only in whether a parent and attach flag are given.
    return ViewDataBinding.<AppPopupVioHomeSettingsBinding>inflateInternal(inflater, R.layout.app_popup_vio_home_settings, root, attachToRoot, component);
  }

  @NonNull
  public static AppPopupVioHomeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppPopupVioHomeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach flag produce a free-standing view for the caller to place.
    return ViewDataBinding.<AppPopupVioHomeSettingsBinding>inflateInternal(inflater, R.layout.app_popup_vio_home_settings, null, false, component);
  }

  public static AppPopupVioHomeSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppPopupVioHomeSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for a view inflated from app_popup_vio_home_settings.
    return (AppPopupVioHomeSettingsBinding)bind(component, view, R.layout.app_popup_vio_home_settings);
  }
}
