/*
 * Binds the dialog_kml_type layout, exposing its title and three LinearLayout rows so a caller can
 * attach listeners to each row or change it directly. Instances are built through the static
 * inflate and bind factories, which all end in ViewDataBinding's inflateInternal or bind with the
 * dialog_kml_type id. Overloads that omit the component fill in DataBindingUtil's default one.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class DialogKmlTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCorridor;

  @NonNull
  public final LinearLayout llSurvey;

  @NonNull
  public final LinearLayout llWaypoint;

  @NonNull
  public final TextView title;

  protected DialogKmlTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCorridor, LinearLayout llSurvey, LinearLayout llWaypoint, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCorridor = llCorridor;
    this.llSurvey = llSurvey;
    this.llWaypoint = llWaypoint;
    this.title = title;
  }

  @NonNull
  public static DialogKmlTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogKmlTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent and attachToRoot false, the parent only supplies layout parameters. With
    // attachToRoot true, the inflated tree is added to the parent. Either way, the binding for the
    // layout's root is returned.
    return ViewDataBinding.<DialogKmlTypeBinding>inflateInternal(inflater, R.layout.dialog_kml_type, root, attachToRoot, component);
  }

  @NonNull
  public static DialogKmlTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogKmlTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogKmlTypeBinding>inflateInternal(inflater, R.layout.dialog_kml_type, null, false, component);
  }

  @NonNull
  public static DialogKmlTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogKmlTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here tells the library which layout the view tree is expected to come
    // from, and the result is then cast to this type.
    return (DialogKmlTypeBinding)bind(component, view, R.layout.dialog_kml_type);
  }
}
