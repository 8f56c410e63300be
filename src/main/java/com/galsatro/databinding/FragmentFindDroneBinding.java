/*
 * Holds the four views of fragment_find_drone (two ImageViews and two TextViews) as final fields.
 * Static factories inflate or bind that layout through ViewDataBinding, keyed by
 * R.layout.fragment_find_drone. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). A subclass assigns the fields once through the protected
 * constructor.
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

import com.galsatro.R;

/**
 * Views of R.layout.fragment_find_drone, fields in alphabetical order.
 */
public abstract class FragmentFindDroneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView location;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView start;

  /**
   * Views are taken in alphabetical field order (close, location, qrCode, start), and a subclass
   * must pass them in that order.
   */
  protected FragmentFindDroneBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView close, TextView location, ImageView qrCode, TextView start) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.location = location;
    this.qrCode = qrCode;
    this.start = start;
  }

  @NonNull
  public static FragmentFindDroneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFindDroneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root serves only for layout parameters and the view is not added
    // to it.
    return ViewDataBinding.<FragmentFindDroneBinding>inflateInternal(inflater, R.layout.fragment_find_drone, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFindDroneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFindDroneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the result is not attached to anything until the caller adds
    // getRoot().
    return ViewDataBinding.<FragmentFindDroneBinding>inflateInternal(inflater, R.layout.fragment_find_drone, null, false, component);
  }

  public static FragmentFindDroneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFindDroneBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_find_drone.
    return (FragmentFindDroneBinding)bind(component, view, R.layout.fragment_find_drone);
  }
}
