/*
 * Exposes the two image views of the app_panel_map_style layout, styleNormal and styleSatellite,
 * as final fields of a binding object. The static factories either inflate the layout or attach to
 * an already inflated view. Each resolves to the base ViewDataBinding helpers with one fixed
 * layout id, and the overloads without a component argument supply DataBindingUtil's default
 * component.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class AppPanelMapStyleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView styleNormal;

  @NonNull
  public final ImageView styleSatellite;

  protected AppPanelMapStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView styleNormal, ImageView styleSatellite) {
    // The superclass must be initialised first; both image views are then stored once and stay
    // fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.styleNormal = styleNormal;
    this.styleSatellite = styleSatellite;
  }

  @NonNull
  public static AppPanelMapStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form is a thin wrapper over the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppPanelMapStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppPanelMapStyleBinding>inflateInternal(inflater, R.layout.app_panel_map_style, root, attachToRoot, component);
  }

  @NonNull
  public static AppPanelMapStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppPanelMapStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating without a parent means the caller must attach the returned root view itself.
    return ViewDataBinding.<AppPanelMapStyleBinding>inflateInternal(inflater, R.layout.app_panel_map_style, null, false, component);
  }

  public static AppPanelMapStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppPanelMapStyleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been produced from app_panel_map_style.
    return (AppPanelMapStyleBinding)bind(component, view, R.layout.app_panel_map_style);
  }
}
