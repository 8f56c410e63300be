/*
 * Gives typed access to the two TextViews of the item_waypoint_type layout, either by inflating
 * that layout or by wrapping a view already inflated from it. Every static factory ends in a
 * ViewDataBinding helper called with this layout's resource id; the overloads without a component
 * argument supply DataBindingUtil's default component.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

/**
 * Abstract: a concrete subclass finds the two views in the layout and passes them to the protected
 * constructor, after which the fields never change.
 */
public abstract class ItemWaypointTypeBinding extends ViewDataBinding {
  public final TextView pointTypeDesc;

  public final TextView title;

  protected ItemWaypointTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView pointTypeDesc, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pointTypeDesc = pointTypeDesc;
    this.title = title;
  }

  public static ItemWaypointTypeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // If attachToRoot is true, the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWaypointTypeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemWaypointTypeBinding>inflateInternal(inflater, R.layout.item_waypoint_type, root, attachToRoot, component);
  }

  public static ItemWaypointTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWaypointTypeBinding inflate(LayoutInflater inflater, Object component) {
    // Passes a null parent and false, so the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<ItemWaypointTypeBinding>inflateInternal(inflater, R.layout.item_waypoint_type, null, false, component);
  }

  public static ItemWaypointTypeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWaypointTypeBinding bind(View view, Object component) {
    // Wraps a view already inflated from item_waypoint_type instead of inflating a new one.
    return (ItemWaypointTypeBinding)bind(component, view, R.layout.item_waypoint_type);
  }
}
