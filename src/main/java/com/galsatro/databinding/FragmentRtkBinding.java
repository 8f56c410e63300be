/*
 * Holds typed references to the views of fragment_rtk: a title and a server status label, an
 * enable switch cell, five NormalEditCell fields for connection settings, and clear and save
 * labels. Static factories either inflate fragment_rtk or attach to a view already inflated from
 * it, routing through a ViewDataBinding helper with R.layout.fragment_rtk. Because the fields are
 * final and set only in the constructor, callers read the edit cells on save and write the status
 * label directly.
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
import com.galsatro.uxsdk.widget.core.NormalEditCell;
import com.galsatro.uxsdk.widget.core.SwitcherCell;

public abstract class FragmentRtkBinding extends ViewDataBinding {
  @NonNull
  public final TextView clear;

  @NonNull
  public final SwitcherCell enableRtk;

  @NonNull
  public final NormalEditCell host;

  @NonNull
  public final NormalEditCell mountPoint;

  @NonNull
  public final NormalEditCell password;

  @NonNull
  public final NormalEditCell port;

  @NonNull
  public final TextView save;

  /**
   * A TextView separate from title, so status updates do not change the heading.
   */
  @NonNull
  public final TextView serverStatusValue;

  @NonNull
  public final TextView title;

  @NonNull
  public final NormalEditCell username;

  /**
   * View parameters are in field name order. host, mountPoint, password, port and username are all
   * NormalEditCell, so a subclass that passes them out of order compiles but fills the wrong
   * fields.
   */
  protected FragmentRtkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clear, SwitcherCell enableRtk, NormalEditCell host, NormalEditCell mountPoint,
      NormalEditCell password, NormalEditCell port, TextView save, TextView serverStatusValue,
      TextView title, NormalEditCell username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clear = clear;
    this.enableRtk = enableRtk;
    this.host = host;
    this.mountPoint = mountPoint;
    this.password = password;
    this.port = port;
    this.save = save;
    this.serverStatusValue = serverStatusValue;
    this.title = title;
    this.username = username;
  }

  /**
   * Fills in the default component; root supplies layout params and becomes the parent only when
   * attachToRoot is true.
   */
  @NonNull
  public static FragmentRtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRtkBinding>inflateInternal(inflater, R.layout.fragment_rtk, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static FragmentRtkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRtkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRtkBinding>inflateInternal(inflater, R.layout.fragment_rtk, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout, using the default component, instead of inflating
   * a new one.
   */
  public static FragmentRtkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRtkBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRtkBinding)bind(component, view, R.layout.fragment_rtk);
  }
}
