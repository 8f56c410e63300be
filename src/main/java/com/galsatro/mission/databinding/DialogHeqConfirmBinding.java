/*
 * Holds direct references to the views of the dialog_heq_confirm layout (two text buttons, an
 * image, a message and a title), so callers reach them without looking them up by id. An instance
 * comes from a static factory. The inflate overloads build a fresh view tree from that layout, and
 * the bind overloads wrap a tree already inflated from it. Each short overload adds
 * DataBindingUtil's default binding component and forwards to a longer one, which hands the work
 * to ViewDataBinding.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class DialogHeqConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * Receives views already found in the root. The superclass keeps the root and the number of
   * observable local fields to track, and each reference is then stored once, which is why the
   * fields can be final.
   */
  protected DialogHeqConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnConfirm, ImageView img, TextView message, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.img = img;
    this.message = message;
    this.title = title;
  }

  @NonNull
  public static DialogHeqConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHeqConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogHeqConfirmBinding>inflateInternal(inflater, R.layout.dialog_heq_confirm, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHeqConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHeqConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogHeqConfirmBinding>inflateInternal(inflater, R.layout.dialog_heq_confirm, null, false, component);
  }

  @NonNull
  public static DialogHeqConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogHeqConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogHeqConfirmBinding)bind(component, view, R.layout.dialog_heq_confirm);
  }
}
