/*
 * Abstract data-binding class for the activity_app_setting layout that holds final references to
 * twelve of its views and offers static factories that either inflate the layout or bind a view
 * already inflated from it. A concrete subclass finds the views and passes them to the protected
 * constructor. Every factory goes through ViewDataBinding with the same layout id, so that id is
 * what ties this class to the XML. Overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class ActivityAppSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView appVersion;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout childFragment;

  @NonNull
  public final ConstraintLayout groupDeviceConfig;

  @NonNull
  public final ConstraintLayout groupDeviceManage;

  @NonNull
  public final ConstraintLayout groupFlightReview;

  @NonNull
  public final ConstraintLayout groupLanguage;

  @NonNull
  public final ConstraintLayout groupMapSetting;

  @NonNull
  public final ConstraintLayout groupTitle;

  @NonNull
  public final ConstraintLayout groupUpdate;

  @NonNull
  public final TextView language;

  @NonNull
  public final TextView mapProvider;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observed fields it tracks.
   * The view arguments are stored as given, so the subclass must pass them in exactly this order.
   */
  protected ActivityAppSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appVersion, ImageView back, FrameLayout childFragment,
      ConstraintLayout groupDeviceConfig, ConstraintLayout groupDeviceManage,
      ConstraintLayout groupFlightReview, ConstraintLayout groupLanguage,
      ConstraintLayout groupMapSetting, ConstraintLayout groupTitle, ConstraintLayout groupUpdate,
      TextView language, TextView mapProvider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.back = back;
    this.childFragment = childFragment;
    this.groupDeviceConfig = groupDeviceConfig;
    this.groupDeviceManage = groupDeviceManage;
    this.groupFlightReview = groupFlightReview;
    this.groupLanguage = groupLanguage;
    this.groupMapSetting = groupMapSetting;
    this.groupTitle = groupTitle;
    this.groupUpdate = groupUpdate;
    this.language = language;
    this.mapProvider = mapProvider;
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; attachToRoot follows LayoutInflater's rule, adding the inflated
    // root to root only when it is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads let the caller pick the component and take the same inflation path.
    return ViewDataBinding.<ActivityAppSettingBinding>inflateInternal(inflater, R.layout.activity_app_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a view hierarchy itself.
    return ViewDataBinding.<ActivityAppSettingBinding>inflateInternal(inflater, R.layout.activity_app_setting, null, false, component);
  }

  public static ActivityAppSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAppSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding. The cast depends on the view having been
    // inflated from activity_app_setting.
    return (ActivityAppSettingBinding)bind(component, view, R.layout.activity_app_setting);
  }
}
