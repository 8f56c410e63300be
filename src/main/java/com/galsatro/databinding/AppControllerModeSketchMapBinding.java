/*
 * Holds typed references to the five views of the app_controller_mode_sketch_map layout (two close
 * controls, left and right image buttons and a ViewPager) and provides static factories that
 * produce the binding. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * the base bind call with this same layout id. Either way the caller gets one binding object whose
 * fields point into the inflated hierarchy. A concrete subclass fills those fields through the
 * protected constructor.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.galsatro.R;

public abstract class AppControllerModeSketchMapBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnClose2;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final ViewPager viewPager;

  protected AppControllerModeSketchMapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnClose, TextView btnClose2, ImageView btnLeft,
      ImageView btnRight, ViewPager viewPager) {
    // The base class needs the component, root view and observed-field count before the subclass
    // fields exist; the view fields are final, so each is assigned exactly once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnClose2 = btnClose2;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.viewPager = viewPager;
  }

  @NonNull
  public static AppControllerModeSketchMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the process-wide default component so callers that do not care about components can
    // use the short form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppControllerModeSketchMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated hierarchy is added to root; a null root with
    // attachToRoot false yields a detached view.
    return ViewDataBinding.<AppControllerModeSketchMapBinding>inflateInternal(inflater, R.layout.app_controller_mode_sketch_map, root, attachToRoot, component);
  }

  @NonNull
  public static AppControllerModeSketchMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppControllerModeSketchMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attach flag give a detached view, so no parent layout params are
    // applied to its root.
    return ViewDataBinding.<AppControllerModeSketchMapBinding>inflateInternal(inflater, R.layout.app_controller_mode_sketch_map, null, false, component);
  }

  public static AppControllerModeSketchMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppControllerModeSketchMapBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general binding; the cast holds only if the view was inflated from
    // this same layout.
    return (AppControllerModeSketchMapBinding)bind(component, view, R.layout.app_controller_mode_sketch_map);
  }
}
