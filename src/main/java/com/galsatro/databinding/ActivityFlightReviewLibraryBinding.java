/*
 * Declares the flight review library screen's back button and list as typed fields, plus one
 * bindable FlightReviewLibraryViewModel whose setter a subclass provides. Instances come from
 * inflating activity_flight_review_library or from binding a root view of it. The component-free
 * overloads use DataBindingUtil's default component and defer to the deprecated ones, which reach
 * the data binding runtime.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.FlightReviewLibraryViewModel;

/**
 * Views of R.layout.activity_flight_review_library, fields in alphabetical order.
 */
public abstract class ActivityFlightReviewLibraryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Protected so the subclass's setter can write it; getViewModel reads the same field.
   */
  @Bindable
  protected FlightReviewLibraryViewModel mViewModel;

  protected ActivityFlightReviewLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.recyclerView = recyclerView;
  }

  /**
   * The subclass in this package stores the argument into mViewModel.
   */
  public abstract void setViewModel(@Nullable FlightReviewLibraryViewModel viewModel);

  @Nullable
  public FlightReviewLibraryViewModel getViewModel() {
    // Null until a view model has been set, and null again if null was set.
    return mViewModel;
  }

  @NonNull
  public static ActivityFlightReviewLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlightReviewLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, a non-null root still lends its layout params to the top view.
    return ViewDataBinding.<ActivityFlightReviewLibraryBinding>inflateInternal(inflater, R.layout.activity_flight_review_library, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFlightReviewLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFlightReviewLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches the returned tree itself.
    return ViewDataBinding.<ActivityFlightReviewLibraryBinding>inflateInternal(inflater, R.layout.activity_flight_review_library, null, false, component);
  }

  public static ActivityFlightReviewLibraryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFlightReviewLibraryBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_flight_review_library.
    return (ActivityFlightReviewLibraryBinding)bind(component, view, R.layout.activity_flight_review_library);
  }
}
