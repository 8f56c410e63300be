/*
 * Holds a typed reference to the single title TextView of the item_mission_error layout and offers
 * static factories that inflate that layout or wrap an existing view from it. Every factory passes
 * R.layout.item_mission_error to ViewDataBinding.inflateInternal or bind and casts the result to
 * this abstract type.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class ItemMissionErrorBinding extends ViewDataBinding {
  public final TextView title;

  protected ItemMissionErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title) {
    // The local field count sets how many observable fields the base class watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  public static ItemMissionErrorBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the DataBindingUtil default component, which is null when none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMissionErrorBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // attachToRoot false leaves the view detached and uses root only for layout parameters.
    return (ItemMissionErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_mission_error, root, attachToRoot, component);
  }

  public static ItemMissionErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMissionErrorBinding inflate(LayoutInflater inflater, Object component) {
    // A null root gives the returned view no parent layout parameters.
    return (ItemMissionErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_mission_error, null, false, component);
  }

  public static ItemMissionErrorBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMissionErrorBinding bind(View view, Object component) {
    // The binder is chosen by this layout id, so the view must come from item_mission_error.
    return (ItemMissionErrorBinding)bind(component, view, R.layout.item_mission_error);
  }
}
