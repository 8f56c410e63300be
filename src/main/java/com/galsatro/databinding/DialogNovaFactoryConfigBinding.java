/*
 * Gives typed access to the dialog_nova_factory_config layout: two TextViews for cancel and
 * commit, plus three Buttons. Static inflate overloads create the tree from that layout, and bind
 * overloads wrap one already created. All of them resolve through ViewDataBinding using that
 * single layout id, so renaming or removing a view in the layout changes the fields here.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class DialogNovaFactoryConfigBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCommit;

  /**
   * The three Button fields are separate widgets from the cancel and commit TextViews; listeners
   * for them are attached by callers.
   */
  @NonNull
  public final Button configDownload;

  @NonNull
  public final Button configPlayback;

  /**
   * The field name is used as it stands, matching the view id in the layout.
   */
  @NonNull
  public final Button sbusConifg;

  /**
   * Protected constructor; the five views are stored in order as given, and _localFieldCount goes
   * to ViewDataBinding.
   */
  protected DialogNovaFactoryConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnCommit, Button configDownload,
      Button configPlayback, Button sbusConifg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.configDownload = configDownload;
    this.configPlayback = configPlayback;
    this.sbusConifg = sbusConifg;
  }

  @NonNull
  public static DialogNovaFactoryConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Chains through the four-argument overload with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNovaFactoryConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogNovaFactoryConfigBinding>inflateInternal(inflater, R.layout.dialog_nova_factory_config, root, attachToRoot, component);
  }

  @NonNull
  public static DialogNovaFactoryConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogNovaFactoryConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the caller is responsible for placing the returned root in a
    // window or container.
    return ViewDataBinding.<DialogNovaFactoryConfigBinding>inflateInternal(inflater, R.layout.dialog_nova_factory_config, null, false, component);
  }

  public static DialogNovaFactoryConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogNovaFactoryConfigBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only for a view tree built from dialog_nova_factory_config.
    return (DialogNovaFactoryConfigBinding)bind(component, view, R.layout.dialog_nova_factory_config);
  }
}
