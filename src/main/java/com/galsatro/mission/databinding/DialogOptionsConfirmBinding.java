/*
 * Holds the views of the dialog_options_confirm layout: a title, an image, a message and three
 * text buttons. btnBoth sits alongside btnCancel and btnConfirm, where the dialog_heq_confirm
 * binding has only those two. The static inflate overloads build the tree from this layout, and
 * the bind overloads wrap a tree already inflated from it. Overloads that take no component pass
 * DataBindingUtil's default and delegate. Every view reference is final and assigned once in the
 * constructor.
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

public abstract class DialogOptionsConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBoth;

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
   * Arguments after the field count arrive in field declaration order. btnBoth, btnCancel,
   * btnConfirm, message and title are all TextView, so a swap compiles but binds the wrong view.
   */
  protected DialogOptionsConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnBoth, TextView btnCancel, TextView btnConfirm, ImageView img, TextView message,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBoth = btnBoth;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.img = img;
    this.message = message;
    this.title = title;
  }

  @NonNull
  public static DialogOptionsConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOptionsConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOptionsConfirmBinding>inflateInternal(inflater, R.layout.dialog_options_confirm, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOptionsConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOptionsConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogOptionsConfirmBinding>inflateInternal(inflater, R.layout.dialog_options_confirm, null, false, component);
  }

  @NonNull
  public static DialogOptionsConfirmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOptionsConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed here must be the root of a tree built from dialog_options_confirm, since
    // that layout id goes to the library and the result is cast to this type.
    return (DialogOptionsConfirmBinding)bind(component, view, R.layout.dialog_options_confirm);
  }
}
