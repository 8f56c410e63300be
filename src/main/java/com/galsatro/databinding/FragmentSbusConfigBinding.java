/*
 * Holds typed references to the views of the fragment_sbus_config layout, here only the close
 * ImageView, and offers static factories that inflate that layout or bind an already-inflated
 * view. Each overload without a component argument forwards to its deprecated twin, passing
 * DataBindingUtil.getDefaultComponent(). The twin then calls ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_sbus_config. A subclass finds the close view in the
 * inflated tree and hands it to the protected constructor.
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

public abstract class FragmentSbusConfigBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  protected FragmentSbusConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close) {
    // _localFieldCount is passed through unchanged; the base class uses it to size its table of
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
  }

  @NonNull
  public static FragmentSbusConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSbusConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params, and the returned binding's
    // root view is not added to it.
    return ViewDataBinding.<FragmentSbusConfigBinding>inflateInternal(inflater, R.layout.fragment_sbus_config, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSbusConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSbusConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout's top view gets no parent-derived layout params.
    return ViewDataBinding.<FragmentSbusConfigBinding>inflateInternal(inflater, R.layout.fragment_sbus_config, null, false, component);
  }

  public static FragmentSbusConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSbusConfigBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the lookup check the view against fragment_sbus_config before the result
    // is cast.
    return (FragmentSbusConfigBinding)bind(component, view, R.layout.fragment_sbus_config);
  }
}
