/*
 * Holds direct references to the views of the fragment_custom_data layout and offers static
 * factories that create or attach them. Every inflate and bind overload ends in one of two
 * ViewDataBinding helpers keyed by R.layout.fragment_custom_data. The overloads without a
 * component argument fill in DataBindingUtil.getDefaultComponent() and pass it on. A concrete
 * subclass hands the looked-up views to the protected constructor, and the public final fields
 * never change after that.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.uxsdk.view.HEQSpinner;

/**
 * Views of R.layout.fragment_custom_data, fields in alphabetical order.
 */
public abstract class FragmentCustomDataBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final AppCompatCheckBox mqttAnonymous;

  @NonNull
  public final LinearLayout mqttConfig;

  @NonNull
  public final EditText mqttPassword;

  @NonNull
  public final EditText mqttUrl;

  @NonNull
  public final EditText mqttUserName;

  @NonNull
  public final TextView save;

  @NonNull
  public final HEQSpinner spinner;

  @NonNull
  public final LinearLayout udpConfig;

  @NonNull
  public final EditText udpUrl;

  /**
   * Takes views a subclass has already found in the inflated tree. The parameters follow the
   * alphabetical field order, not the order of the views in the layout, so a subclass must pass
   * each view in exactly this position. _localFieldCount tells the base class how many observable
   * fields it must track.
   */
  protected FragmentCustomDataBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, AppCompatCheckBox mqttAnonymous, LinearLayout mqttConfig, EditText mqttPassword, EditText mqttUrl, EditText mqttUserName, TextView save, HEQSpinner spinner, LinearLayout udpConfig, EditText udpUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.mqttAnonymous = mqttAnonymous;
    this.mqttConfig = mqttConfig;
    this.mqttPassword = mqttPassword;
    this.mqttUrl = mqttUrl;
    this.mqttUserName = mqttUserName;
    this.save = save;
    this.spinner = spinner;
    this.udpConfig = udpConfig;
    this.udpUrl = udpUrl;
  }

  @NonNull
  public static FragmentCustomDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component supplied, so callers need not
    // pick one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. With attachToRoot false, root
    // only supplies layout parameters and the new view is not added to it.
    return ViewDataBinding.<FragmentCustomDataBinding>inflateInternal(inflater, R.layout.fragment_custom_data, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false leave the inflated view detached, so the caller must add getRoot()
    // to a hierarchy itself.
    return ViewDataBinding.<FragmentCustomDataBinding>inflateInternal(inflater, R.layout.fragment_custom_data, null, false, component);
  }

  public static FragmentCustomDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomDataBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view that was already inflated. The cast assumes the
    // view came from fragment_custom_data.
    return (FragmentCustomDataBinding)bind(component, view, R.layout.fragment_custom_data);
  }
}
