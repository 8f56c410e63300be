/*
 * Holds typed references to the five views of the dialog_g640t_protocol_channel layout and offers
 * static ways to obtain them. The inflate overloads build a fresh view tree from that layout,
 * while the bind overloads wrap a tree that already exists. Every path ends in ViewDataBinding's
 * inflateInternal or bind with the same layout id, so the layout file and this field set must
 * change together.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class DialogG640tProtocolChannelBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCommit;

  /**
   * The two radio buttons are exposed as plain widgets; this class keeps no record of which one is
   * checked, so callers read and set that state on the views themselves.
   */
  @NonNull
  public final RadioButton modeMavlink;

  @NonNull
  public final RadioButton modeTcp;

  @NonNull
  public final TextView titleRtspType;

  /**
   * Protected, so instances come only from subclasses; each view argument is stored as given, and
   * _localFieldCount passes unchanged to the superclass.
   */
  protected DialogG640tProtocolChannelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnCommit, RadioButton modeMavlink,
      RadioButton modeTcp, TextView titleRtspType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.modeMavlink = modeMavlink;
    this.modeTcp = modeTcp;
    this.titleRtspType = titleRtspType;
  }

  @NonNull
  public static DialogG640tProtocolChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default binding component from DataBindingUtil, then funnels
    // into the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogG640tProtocolChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogG640tProtocolChannelBinding>inflateInternal(inflater, R.layout.dialog_g640t_protocol_channel, root, attachToRoot, component);
  }

  @NonNull
  public static DialogG640tProtocolChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogG640tProtocolChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root, so layout params that a
    // parent would supply are not applied.
    return ViewDataBinding.<DialogG640tProtocolChannelBinding>inflateInternal(inflater, R.layout.dialog_g640t_protocol_channel, null, false, component);
  }

  public static DialogG640tProtocolChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogG640tProtocolChannelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view's tree came from dialog_g640t_protocol_channel.
    return (DialogG640tProtocolChannelBinding)bind(component, view, R.layout.dialog_g640t_protocol_channel);
  }
}
