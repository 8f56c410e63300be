/*
 * Abstract binding type for the activity_test layout that exposes the layout's MapContainer as
 * mapView and offers factory methods. The inflate overloads all reach inflateInternal with
 * R.layout.activity_test, either under a given parent or detached with a null root. The bind
 * overloads reach the inherited bind with the same id and cast the result.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.widget.MapContainer;

/**
 * Views of R.layout.activity_test, fields in alphabetical order.
 */
public abstract class ActivityTestBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the view the subclass located, and marked non-null.
   */
  @NonNull
  public final MapContainer mapView;

  /**
   * The subclass passes the mapped view last, after the component, the root and the observed-field
   * count.
   */
  protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount, MapContainer mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapView = mapView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: there is no parent and attachToRoot is false.
    return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, null, false, component);
  }

  public static ActivityTestBinding bind(@NonNull View view) {
    // Uses the default component, so only callers that hold their own component need the
    // deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTestBinding)bind(component, view, R.layout.activity_test);
  }
}
