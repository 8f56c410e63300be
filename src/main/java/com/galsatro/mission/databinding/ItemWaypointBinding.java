/*
 * Holds typed references to the twelve views of the item_waypoint layout: latitude, longitude and
 * altitude inputs with their labels, a point type and its description, delete and drop-down icons,
 * a title, and a ConstraintLayout. Static factories inflate that layout or wrap a view already
 * inflated from it, passing R.layout.item_waypoint to ViewDataBinding.inflateInternal or bind and
 * casting the result to this abstract type. The constructor receives the views positionally, in
 * the same order as the fields, and assigns each one once.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class ItemWaypointBinding extends ViewDataBinding {
  /**
   * Altitude has a display TextView and a separate EditText, altitudeInput; code that sets one
   * does not update the other.
   */
  public final TextView altitude;

  public final EditText altitudeInput;

  /**
   * An ImageView; this class attaches no click handling, so the caller must add it.
   */
  public final ImageView delete;

  public final ImageView dropDownMenu;

  public final EditText lat;

  public final TextView latLabel;

  public final EditText lon;

  public final TextView lonLabel;

  /**
   * The text of pointType and pointTypeDesc is set only by callers; nothing here links the two.
   */
  public final TextView pointType;

  public final TextView pointTypeDesc;

  public final TextView title;

  public final ConstraintLayout waypointMain;

  protected ItemWaypointBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView altitude, EditText altitudeInput, ImageView delete, ImageView dropDownMenu,
      EditText lat, TextView latLabel, EditText lon, TextView lonLabel, TextView pointType,
      TextView pointTypeDesc, TextView title, ConstraintLayout waypointMain) {
    // Java requires the super call first; the count passed up is how many observable fields the
    // base class tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.altitude = altitude;
    this.altitudeInput = altitudeInput;
    this.delete = delete;
    this.dropDownMenu = dropDownMenu;
    this.lat = lat;
    this.latLabel = latLabel;
    this.lon = lon;
    this.lonLabel = lonLabel;
    this.pointType = pointType;
    this.pointTypeDesc = pointTypeDesc;
    this.title = title;
    this.waypointMain = waypointMain;
  }

  public static ItemWaypointBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the component registered with DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWaypointBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true the row is added to root; in adapters this is usually false, leaving
    // the RecyclerView to attach it.
    return (ItemWaypointBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_waypoint, root, attachToRoot, component);
  }

  public static ItemWaypointBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWaypointBinding inflate(LayoutInflater inflater, Object component) {
    // A null root produces a detached view with no parent layout parameters.
    return (ItemWaypointBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_waypoint, null, false, component);
  }

  public static ItemWaypointBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWaypointBinding bind(View view, Object component) {
    // The view must come from item_waypoint, since the lookup is keyed by that layout id.
    return (ItemWaypointBinding)bind(component, view, R.layout.item_waypoint);
  }
}
