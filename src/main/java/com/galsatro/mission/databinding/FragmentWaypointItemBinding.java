/*
 * Holds typed references to the views of the fragment_waypoint_item layout, including a
 * RecyclerView and a LinearLayout header, and offers static factories that inflate that layout or
 * wrap an existing view from it. Each factory routes through ViewDataBinding.inflateInternal or
 * bind with R.layout.fragment_waypoint_item and casts the result to this abstract type. The fields
 * are final and set only in the constructor; nothing in this class configures the views
 * themselves.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatro.mission.R;

public abstract class FragmentWaypointItemBinding extends ViewDataBinding {
  public final TextView addAction;

  public final EditText height;

  /**
   * Only the reference is held here; no adapter or layout manager is set on this RecyclerView, so
   * the caller must supply both.
   */
  public final RecyclerView itemActionRecycler;

  /**
   * Typed as LinearLayout rather than TextView, unlike the title fields of the sibling bindings,
   * so code that changes its text must go through its children.
   */
  public final LinearLayout title;

  public final TextView titleAction;

  public final TextView titleHeight;

  public final TextView waypointName;

  protected FragmentWaypointItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addAction, EditText height, RecyclerView itemActionRecycler, LinearLayout title,
      TextView titleAction, TextView titleHeight, TextView waypointName) {
    // The local field count sets how many observable fields the base class tracks for change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.addAction = addAction;
    this.height = height;
    this.itemActionRecycler = itemActionRecycler;
    this.title = title;
    this.titleAction = titleAction;
    this.titleHeight = titleHeight;
    this.waypointName = waypointName;
  }

  public static FragmentWaypointItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the component registered with DataBindingUtil, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // attachToRoot true adds the inflated view to root; false only borrows root's layout
    // parameters.
    return (FragmentWaypointItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_waypoint_item, root, attachToRoot, component);
  }

  public static FragmentWaypointItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointItemBinding inflate(LayoutInflater inflater, Object component) {
    // Inflating with a null root and no attachment leaves the returned view without parent layout
    // parameters.
    return (FragmentWaypointItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_waypoint_item, null, false, component);
  }

  public static FragmentWaypointItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaypointItemBinding bind(View view, Object component) {
    // The view must have been inflated from fragment_waypoint_item, since the binder is chosen by
    // that layout id.
    return (FragmentWaypointItemBinding)bind(component, view, R.layout.fragment_waypoint_item);
  }
}
