/*
 * Holds typed references to the back ImageView and the RecyclerView of the fragment_support_camera
 * layout, and offers static factories that inflate that layout or bind a view already inflated
 * from it. The overloads without a component argument call their deprecated twins with
 * DataBindingUtil.getDefaultComponent(). The twins do the work through
 * ViewDataBinding.inflateInternal and ViewDataBinding.bind, keyed by
 * R.layout.fragment_support_camera. A subclass locates both views and passes them to the protected
 * constructor in the order back, recyclerView.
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
import androidx.recyclerview.widget.RecyclerView;

import com.galsatro.R;

public abstract class FragmentSupportCameraBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  /**
   * Nothing in this class sets an adapter or layout manager on this list, so its owner must do so
   * after inflation.
   */
  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentSupportCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, RecyclerView recyclerView) {
    // The superclass has to be built before the two view fields are set, which Java requires
    // anyway; the count is forwarded as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentSupportCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSupportCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the inflated tree to root at once; false only borrows root's
    // layout params.
    return ViewDataBinding.<FragmentSupportCameraBinding>inflateInternal(inflater, R.layout.fragment_support_camera, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSupportCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSupportCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller decides where the root view goes.
    return ViewDataBinding.<FragmentSupportCameraBinding>inflateInternal(inflater, R.layout.fragment_support_camera, null, false, component);
  }

  public static FragmentSupportCameraBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSupportCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here must be the one the view was inflated from for the cast to hold.
    return (FragmentSupportCameraBinding)bind(component, view, R.layout.fragment_support_camera);
  }
}
