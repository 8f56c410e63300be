/*
 * Binds the dialog_live_tips layout to three TextView fields: a cancel view, a commit view and a
 * message view. The inflate overloads create the tree, and the bind overloads wrap an existing
 * one; both go through ViewDataBinding with the same layout id.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class DialogLiveTipsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCommit;

  @NonNull
  public final TextView text;

  /**
   * Keeps the given views in final fields; the binding component and local field count go to the
   * superclass.
   */
  protected DialogLiveTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnCommit, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.text = text;
  }

  @NonNull
  public static DialogLiveTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLiveTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLiveTipsBinding>inflateInternal(inflater, R.layout.dialog_live_tips, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLiveTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogLiveTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root comes back unattached and without a parent's
    // layout params.
    return ViewDataBinding.<DialogLiveTipsBinding>inflateInternal(inflater, R.layout.dialog_live_tips, null, false, component);
  }

  public static DialogLiveTipsBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLiveTipsBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast to this type; correct only when the view was inflated from dialog_live_tips.
    return (DialogLiveTipsBinding)bind(component, view, R.layout.dialog_live_tips);
  }
}
