/*
 * Wraps the dialog_loiter_point_tip layout, whose only bound view is the message text, so a caller
 * sets the tip text through that one field. The inflate overloads create the tree from the layout,
 * and the bind overloads wrap an existing one. The overloads without a component argument supply
 * DataBindingUtil's default component and forward to the versions that take one explicitly.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class DialogLoiterPointTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView message;

  /**
   * Stores the single message view after the superclass records the root and the count of
   * observable local fields.
   */
  protected DialogLoiterPointTipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.message = message;
  }

  @NonNull
  public static DialogLoiterPointTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoiterPointTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogLoiterPointTipBinding>inflateInternal(inflater, R.layout.dialog_loiter_point_tip, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLoiterPointTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoiterPointTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the tip's root stays detached until the
    // caller places it in a dialog or container.
    return ViewDataBinding.<DialogLoiterPointTipBinding>inflateInternal(inflater, R.layout.dialog_loiter_point_tip, null, false, component);
  }

  @NonNull
  public static DialogLoiterPointTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLoiterPointTipBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogLoiterPointTipBinding)bind(component, view, R.layout.dialog_loiter_point_tip);
  }
}
