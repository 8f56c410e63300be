/*
 * Wraps the app_popup_connection_fail_safe_behavior layout and gives direct access to its two text
 * views, actionRtl and actionWarning, as final fields. Callers obtain an instance either by
 * inflating the layout or by binding a view that already exists. Every factory passes the same
 * layout id to the ViewDataBinding base helpers, and component-free overloads add
 * DataBindingUtil's default component.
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

public abstract class AppPopupConnectionFailSafeBehaviorBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionRtl;

  @NonNull
  public final TextView actionWarning;

  protected AppPopupConnectionFailSafeBehaviorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actionRtl, TextView actionWarning) {
    // Base initialisation comes first, then the two text views are stored; being final, they
    // cannot be swapped later.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionRtl = actionRtl;
    this.actionWarning = actionWarning;
  }

  @NonNull
  public static AppPopupConnectionFailSafeBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload so both routes share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppPopupConnectionFailSafeBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments follow LayoutInflater rules: the view is added to root
    // only when the flag is true.
    return ViewDataBinding.<AppPopupConnectionFailSafeBehaviorBinding>inflateInternal(inflater, R.layout.app_popup_connection_fail_safe_behavior, root, attachToRoot, component);
  }

  @NonNull
  public static AppPopupConnectionFailSafeBehaviorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppPopupConnectionFailSafeBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Produces a detached view with no parent, so its root gets no layout params from a container.
    return ViewDataBinding.<AppPopupConnectionFailSafeBehaviorBinding>inflateInternal(inflater, R.layout.app_popup_connection_fail_safe_behavior, null, false, component);
  }

  public static AppPopupConnectionFailSafeBehaviorBinding bind(@NonNull View view) {
    // Works on a view that is already inflated rather than creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppPopupConnectionFailSafeBehaviorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The generic result is cast to this type, which is valid only for a view from this layout.
    return (AppPopupConnectionFailSafeBehaviorBinding)bind(component, view, R.layout.app_popup_connection_fail_safe_behavior);
  }
}
