/*
 * Base binding for the activity_device_config layout: it holds the layout's FrameLayout,
 * container, and offers static inflate and bind factories. The non-deprecated overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones. Those pass the layout
 * resource to inflateInternal, or to ViewDataBinding's bind, and return the result as this type.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class ActivityDeviceConfigBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observation slots a subclass may
   * register.
   */
  protected ActivityDeviceConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public static ActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated views are added to root.
    return ViewDataBinding.<ActivityDeviceConfigBinding>inflateInternal(inflater, R.layout.activity_device_config, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root is not attached to any view
    // group.
    return ViewDataBinding.<ActivityDeviceConfigBinding>inflateInternal(inflater, R.layout.activity_device_config, null, false, component);
  }

  public static ActivityDeviceConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDeviceConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated activity_device_config view and narrows the result to this type.
    return (ActivityDeviceConfigBinding)bind(component, view, R.layout.activity_device_config);
  }
}
