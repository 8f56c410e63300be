/*
 * Keeps final references to the views of the fragment_custom_data-style live layout,
 * fragment_custom_live, and exposes static inflate and bind factories for it. The overloads
 * without a component argument fetch DataBindingUtil.getDefaultComponent() and forward it. They
 * all reach either ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_custom_live. A subclass finds the views and passes them to the protected
 * constructor.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.uxsdk.view.HEQSpinner;

/**
 * Views of R.layout.fragment_custom_live, fields in alphabetical order.
 */
public abstract class FragmentCustomLiveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout rtmpConfig;

  @NonNull
  public final EditText rtmpUrl;

  @NonNull
  public final LinearLayout rtspConfig;

  @NonNull
  public final EditText rtspPassword;

  @NonNull
  public final EditText rtspPort;

  @NonNull
  public final EditText rtspUserName;

  @NonNull
  public final TextView save;

  @NonNull
  public final HEQSpinner spinner;

  /**
   * The parameters are in alphabetical field order, so a subclass must line up each cast view with
   * its position here. _localFieldCount is forwarded to the base class for its observable-field
   * bookkeeping.
   */
  protected FragmentCustomLiveBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, LinearLayout rtmpConfig, EditText rtmpUrl, LinearLayout rtspConfig, EditText rtspPassword, EditText rtspPort, EditText rtspUserName, TextView save, HEQSpinner spinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.rtmpConfig = rtmpConfig;
    this.rtmpUrl = rtmpUrl;
    this.rtspConfig = rtspConfig;
    this.rtspPassword = rtspPassword;
    this.rtspPort = rtspPort;
    this.rtspUserName = rtspUserName;
    this.save = save;
    this.spinner = spinner;
  }

  @NonNull
  public static FragmentCustomLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends its layout parameters and the view stays
    // unattached.
    return ViewDataBinding.<FragmentCustomLiveBinding>inflateInternal(inflater, R.layout.fragment_custom_live, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller must add getRoot() to a hierarchy.
    return ViewDataBinding.<FragmentCustomLiveBinding>inflateInternal(inflater, R.layout.fragment_custom_live, null, false, component);
  }

  public static FragmentCustomLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for an already inflated view. The cast holds only for a view built from
    // fragment_custom_live.
    return (FragmentCustomLiveBinding)bind(component, view, R.layout.fragment_custom_live);
  }
}
