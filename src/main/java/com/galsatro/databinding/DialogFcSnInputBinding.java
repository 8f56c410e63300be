/*
 * Binds the dialog_fc_sn_input layout and exposes its EditText snInput along with cancel and
 * commit TextViews as final fields. Instances come from the static inflate or bind overloads. All
 * of them resolve to ViewDataBinding's helpers with the same layout id, and the component-free
 * forms add DataBindingUtil's default component.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class DialogFcSnInputBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final EditText snInput;

  protected DialogFcSnInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnCommit, EditText snInput) {
    // The superclass must be set up before the three view references are stored; they are final
    // and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.snInput = snInput;
  }

  @NonNull
  public static DialogFcSnInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A thin wrapper over the deprecated component-taking overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFcSnInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated view is added to root only when attachToRoot is true.
    return ViewDataBinding.<DialogFcSnInputBinding>inflateInternal(inflater, R.layout.dialog_fc_sn_input, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFcSnInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFcSnInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the root view receives no layout params from a parent.
    return ViewDataBinding.<DialogFcSnInputBinding>inflateInternal(inflater, R.layout.dialog_fc_sn_input, null, false, component);
  }

  public static DialogFcSnInputBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFcSnInputBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only when the view was inflated from dialog_fc_sn_input.
    return (DialogFcSnInputBinding)bind(component, view, R.layout.dialog_fc_sn_input);
  }
}
