/*
 * Holds typed, non-null references to the 17 views of the communication settings layout (spinners,
 * address and port fields, group containers, save and back), plus a bindable
 * DeviceConfigViewModel. The static inflate and bind factories all pass
 * R.layout.fragment_communicate_config to the ViewDataBinding helpers, which return the concrete
 * subclass for that layout. That subclass supplies setViewModel and stores the model in
 * mViewModel, which getViewModel reads back.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.DeviceConfigViewModel;

public abstract class FragmentCommunicateConfigBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final AppCompatSpinner baudRate;

  @NonNull
  public final AppCompatSpinner communicateType;

  @NonNull
  public final LinearLayout groupCommunicateChoose;

  @NonNull
  public final LinearLayout groupTcp;

  @NonNull
  public final LinearLayout groupUartDevice;

  @NonNull
  public final LinearLayout groupUdp;

  @NonNull
  public final EditText ip;

  @NonNull
  public final TextView ipTitle;

  @NonNull
  public final Button save;

  @NonNull
  public final EditText tcpIp;

  @NonNull
  public final TextView tcpIpTitle;

  @NonNull
  public final EditText tcpPort;

  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final AppCompatSpinner uart;

  @NonNull
  public final EditText udpListenerPort;

  @NonNull
  public final EditText udpRemotePort;

  /**
   * Written by the subclass's setViewModel and read by getViewModel. It is null until a model is
   * set.
   */
  @Bindable
  protected DeviceConfigViewModel mViewModel;

  /**
   * Only stores the view references handed in by the subclass. _localFieldCount is forwarded so
   * the base class can size its observer slots.
   */
  protected FragmentCommunicateConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, AppCompatSpinner baudRate,
      AppCompatSpinner communicateType, LinearLayout groupCommunicateChoose, LinearLayout groupTcp,
      LinearLayout groupUartDevice, LinearLayout groupUdp, EditText ip, TextView ipTitle, Button save,
      EditText tcpIp, TextView tcpIpTitle, EditText tcpPort, ConstraintLayout title,
      AppCompatSpinner uart, EditText udpListenerPort, EditText udpRemotePort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.baudRate = baudRate;
    this.communicateType = communicateType;
    this.groupCommunicateChoose = groupCommunicateChoose;
    this.groupTcp = groupTcp;
    this.groupUartDevice = groupUartDevice;
    this.groupUdp = groupUdp;
    this.ip = ip;
    this.ipTitle = ipTitle;
    this.save = save;
    this.tcpIp = tcpIp;
    this.tcpIpTitle = tcpIpTitle;
    this.tcpPort = tcpPort;
    this.title = title;
    this.uart = uart;
    this.udpListenerPort = udpListenerPort;
    this.udpRemotePort = udpRemotePort;
  }

  /**
   * Each concrete binding decides how to store the model and trigger a rebind.
   */
  public abstract void setViewModel(@Nullable DeviceConfigViewModel viewModel);

  @Nullable
  public DeviceConfigViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCommunicateConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so this overload behaves like the one below with no
    // custom component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommunicateConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentCommunicateConfigBinding>inflateInternal(inflater, R.layout.fragment_communicate_config, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCommunicateConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommunicateConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout is inflated without parent layout parameters and is not
    // attached.
    return ViewDataBinding.<FragmentCommunicateConfigBinding>inflateInternal(inflater, R.layout.fragment_communicate_config, null, false, component);
  }

  public static FragmentCommunicateConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommunicateConfigBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout for the cast to hold. The base bind returns the
    // binding created for that layout id.
    return (FragmentCommunicateConfigBinding)bind(component, view, R.layout.fragment_communicate_config);
  }
}
