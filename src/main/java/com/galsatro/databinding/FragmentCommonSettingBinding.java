/*
 * Exposes the views of the fragment_common_setting layout as typed fields and holds a
 * CommonSettingViewModel that the layout's binding expressions can read. Callers get an instance
 * through inflate or bind, then supply a view model with setViewModel. The body of setViewModel
 * lives in the concrete subclass that the data binding library picks for the layout id, and
 * getViewModel returns whatever is currently in mViewModel. The fields cover rows of settings:
 * switches, groups of option images, version and serial text views, dividers, and a container for
 * a nested fragment.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.CommonSettingViewModel;

public abstract class FragmentCommonSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView centerPointNone;

  @NonNull
  public final ImageView centerPointOne;

  @NonNull
  public final ImageView centerPointTwo;

  /**
   * A plain FrameLayout container. Nothing in this class fills it, so any content shown inside
   * must be added by code outside the binding.
   */
  @NonNull
  public final FrameLayout childFragment;

  @NonNull
  public final View dividerCenterPoint;

  @NonNull
  public final View dividerFindDrone;

  @NonNull
  public final View dividerLive;

  @NonNull
  public final View dividerParing;

  @NonNull
  public final View dividerShowVoyage;

  @NonNull
  public final View dividerSn;

  @NonNull
  public final View dividerUnit;

  @NonNull
  public final View dividerVirtualJoystickEnable;

  @NonNull
  public final View dividerVisualLandingEnable;

  @NonNull
  public final TextView flightControlVersion;

  /**
   * gridLineNone, gridLineParallel and gridLineParallelDiagonal are three separate ImageViews for
   * one choice. The same holds for the three centerPoint views. This class keeps no record of
   * which one is selected, so selection state has to live elsewhere.
   */
  @NonNull
  public final ImageView gridLineNone;

  @NonNull
  public final ImageView gridLineParallel;

  @NonNull
  public final ImageView gridLineParallelDiagonal;

  @NonNull
  public final ConstraintLayout groupNewUserGide;

  @NonNull
  public final ImageView imageLive;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final ConstraintLayout llLive;

  @NonNull
  public final ConstraintLayout llShowVoyage;

  @NonNull
  public final ConstraintLayout llSn;

  @NonNull
  public final ConstraintLayout llUnit;

  @NonNull
  public final ConstraintLayout llVirtualJoystickEnable;

  @NonNull
  public final ConstraintLayout llVisualLandingEnable;

  @NonNull
  public final TextView pareBtn;

  @NonNull
  public final TextView snValue;

  @NonNull
  public final Button startLive;

  /**
   * The three SwitchCompat fields are the on/off settings. Their checked state is read from and
   * written to the widgets themselves, because this binding keeps no copy of it.
   */
  @NonNull
  public final SwitchCompat switchShowVoyage;

  @NonNull
  public final SwitchCompat switchVirtualJoystickEnable;

  @NonNull
  public final SwitchCompat switchVisualLandingEnable;

  @NonNull
  public final TextView text7;

  @NonNull
  public final TextView textCheckUpgrade;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleAppVersion;

  @NonNull
  public final TextView titleCenterPoint;

  @NonNull
  public final TextView titleFcFwVersion;

  @NonNull
  public final TextView titleFindDrone;

  @NonNull
  public final TextView titleGridLine;

  @NonNull
  public final TextView titleHowVoyage;

  @NonNull
  public final TextView titleLive;

  @NonNull
  public final TextView titleParing;

  @NonNull
  public final TextView titleSn;

  @NonNull
  public final TextView titleUnit;

  @NonNull
  public final TextView titleVirtualJoystickEnable;

  @NonNull
  public final TextView titleVisualLandingEnable;

  @Bindable
  protected CommonSettingViewModel mViewModel;

  /**
   * The arguments are assigned one to one to the fields, in the same order as the field
   * declarations. Many share a type (for example 25 TextViews, ImageViews and Views in a row), so
   * swapping two of them would still compile but point a field at the wrong view.
   */
  protected FragmentCommonSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView appVersion, ImageView centerPointNone,
      ImageView centerPointOne, ImageView centerPointTwo, FrameLayout childFragment,
      View dividerCenterPoint, View dividerFindDrone, View dividerLive, View dividerParing,
      View dividerShowVoyage, View dividerSn, View dividerUnit, View dividerVirtualJoystickEnable,
      View dividerVisualLandingEnable, TextView flightControlVersion, ImageView gridLineNone,
      ImageView gridLineParallel, ImageView gridLineParallelDiagonal,
      ConstraintLayout groupNewUserGide, ImageView imageLive, ImageView ivArrow, ImageView ivNew,
      ConstraintLayout llLive, ConstraintLayout llShowVoyage, ConstraintLayout llSn,
      ConstraintLayout llUnit, ConstraintLayout llVirtualJoystickEnable,
      ConstraintLayout llVisualLandingEnable, TextView pareBtn, TextView snValue, Button startLive,
      SwitchCompat switchShowVoyage, SwitchCompat switchVirtualJoystickEnable,
      SwitchCompat switchVisualLandingEnable, TextView text7, TextView textCheckUpgrade,
      TextView title, TextView titleAppVersion, TextView titleCenterPoint,
      TextView titleFcFwVersion, TextView titleFindDrone, TextView titleGridLine,
      TextView titleHowVoyage, TextView titleLive, TextView titleParing, TextView titleSn,
      TextView titleUnit, TextView titleVirtualJoystickEnable,
      TextView titleVisualLandingEnable) {
    // The superclass must be set up first; it keeps the root view and the count of observed local
    // fields that later rebinding relies on.
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.centerPointNone = centerPointNone;
    this.centerPointOne = centerPointOne;
    this.centerPointTwo = centerPointTwo;
    this.childFragment = childFragment;
    this.dividerCenterPoint = dividerCenterPoint;
    this.dividerFindDrone = dividerFindDrone;
    this.dividerLive = dividerLive;
    this.dividerParing = dividerParing;
    this.dividerShowVoyage = dividerShowVoyage;
    this.dividerSn = dividerSn;
    this.dividerUnit = dividerUnit;
    this.dividerVirtualJoystickEnable = dividerVirtualJoystickEnable;
    this.dividerVisualLandingEnable = dividerVisualLandingEnable;
    this.flightControlVersion = flightControlVersion;
    this.gridLineNone = gridLineNone;
    this.gridLineParallel = gridLineParallel;
    this.gridLineParallelDiagonal = gridLineParallelDiagonal;
    this.groupNewUserGide = groupNewUserGide;
    this.imageLive = imageLive;
    this.ivArrow = ivArrow;
    this.ivNew = ivNew;
    this.llLive = llLive;
    this.llShowVoyage = llShowVoyage;
    this.llSn = llSn;
    this.llUnit = llUnit;
    this.llVirtualJoystickEnable = llVirtualJoystickEnable;
    this.llVisualLandingEnable = llVisualLandingEnable;
    this.pareBtn = pareBtn;
    this.snValue = snValue;
    this.startLive = startLive;
    this.switchShowVoyage = switchShowVoyage;
    this.switchVirtualJoystickEnable = switchVirtualJoystickEnable;
    this.switchVisualLandingEnable = switchVisualLandingEnable;
    this.text7 = text7;
    this.textCheckUpgrade = textCheckUpgrade;
    this.title = title;
    this.titleAppVersion = titleAppVersion;
    this.titleCenterPoint = titleCenterPoint;
    this.titleFcFwVersion = titleFcFwVersion;
    this.titleFindDrone = titleFindDrone;
    this.titleGridLine = titleGridLine;
    this.titleHowVoyage = titleHowVoyage;
    this.titleLive = titleLive;
    this.titleParing = titleParing;
    this.titleSn = titleSn;
    this.titleUnit = titleUnit;
    this.titleVirtualJoystickEnable = titleVirtualJoystickEnable;
    this.titleVisualLandingEnable = titleVisualLandingEnable;
  }

  /**
   * Abstract here, so the concrete binding decides how the value is stored and when expressions
   * are re-evaluated. The annotation allows null, for example to detach a view model.
   */
  public abstract void setViewModel(@Nullable CommonSettingViewModel viewModel);

  @Nullable
  public CommonSettingViewModel getViewModel() {
    // Returns null until a view model has been supplied, or after null was set, so callers need to
    // check before use.
    return mViewModel;
  }

  @NonNull
  public static FragmentCommonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so this behaves like the deprecated overload
    // called with that same object. When attachToRoot is true, the inflated tree is also added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_common_setting with the given inflater and returns the
    // binding tied to its root. The type argument only fixes the return type.
    return ViewDataBinding.<FragmentCommonSettingBinding>inflateInternal(inflater, R.layout.fragment_common_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommonSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommonSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root view comes back detached and without
    // parent-derived layout parameters. It has to be placed in a container later.
    return ViewDataBinding.<FragmentCommonSettingBinding>inflateInternal(inflater, R.layout.fragment_common_setting, null, false, component);
  }

  @NonNull
  public static FragmentCommonSettingBinding bind(@NonNull View view) {
    // Uses the default component, so the result matches the deprecated overload called with that
    // object.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCommonSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding type to create. The cast holds when
    // view is the root of fragment_common_setting.
    return (FragmentCommonSettingBinding)bind(component, view, R.layout.fragment_common_setting);
  }
}
