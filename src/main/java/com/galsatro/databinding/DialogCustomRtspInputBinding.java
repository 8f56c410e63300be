/*
 * Gives typed access to the six views of the dialog_custom_rtsp_input layout: an EditText
 * rtspInput, two RadioButtons modeAmerica and modeJapan, a titleRtspType label, and cancel and
 * commit controls. The binding stores references only, and dialog code reads the text field and
 * radio state through them. Every static factory passes one fixed layout id to the ViewDataBinding
 * base helpers, and the short overloads use DataBindingUtil's default component.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class DialogCustomRtspInputBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final RadioButton modeAmerica;

  @NonNull
  public final RadioButton modeJapan;

  @NonNull
  public final EditText rtspInput;

  @NonNull
  public final TextView titleRtspType;

  protected DialogCustomRtspInputBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnCommit, RadioButton modeAmerica,
      RadioButton modeJapan, EditText rtspInput, TextView titleRtspType) {
    // The base class is initialised first; the six final fields are then set once.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.modeAmerica = modeAmerica;
    this.modeJapan = modeJapan;
    this.rtspInput = rtspInput;
    // From here on the binding exposes a fixed set of six views from one hierarchy.
    this.titleRtspType = titleRtspType;
  }

  @NonNull
  public static DialogCustomRtspInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both inflate signatures share a single inflation path through the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCustomRtspInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // LayoutInflater rules apply: the view is attached to root only if attachToRoot is true.
    return ViewDataBinding.<DialogCustomRtspInputBinding>inflateInternal(inflater, R.layout.dialog_custom_rtsp_input, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCustomRtspInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCustomRtspInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is inflated without a parent, so the caller is responsible for attaching it.
    return ViewDataBinding.<DialogCustomRtspInputBinding>inflateInternal(inflater, R.layout.dialog_custom_rtsp_input, null, false, component);
  }

  public static DialogCustomRtspInputBinding bind(@NonNull View view) {
    // Binds to an existing view, adding the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCustomRtspInputBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast from the base bind result holds only for views of dialog_custom_rtsp_input.
    return (DialogCustomRtspInputBinding)bind(component, view, R.layout.dialog_custom_rtsp_input);
  }
}
