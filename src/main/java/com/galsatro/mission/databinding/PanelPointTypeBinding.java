/*
 * Gives typed access to the close ImageView, the RecyclerView and the title TextView of the
 * panel_point_type layout. The layout is either inflated here or an existing view is wrapped. All
 * factories pass this layout's resource id to the ViewDataBinding helpers, and the short overloads
 * fill in DataBindingUtil's default component.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galsatro.mission.R;

/**
 * Abstract: a concrete subclass looks up the three views and hands them to the protected
 * constructor, which stores them in final fields.
 */
public abstract class PanelPointTypeBinding extends ViewDataBinding {
  public final ImageView close;

  public final RecyclerView recyclerView;

  public final TextView title;

  protected PanelPointTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  public static PanelPointTypeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true, the new view is added to root; with false, root is used only for
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PanelPointTypeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<PanelPointTypeBinding>inflateInternal(inflater, R.layout.panel_point_type, root, attachToRoot, component);
  }

  public static PanelPointTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PanelPointTypeBinding inflate(LayoutInflater inflater, Object component) {
    // Has no parent and no attachment, so the caller must add the returned view to a container.
    return ViewDataBinding.<PanelPointTypeBinding>inflateInternal(inflater, R.layout.panel_point_type, null, false, component);
  }

  public static PanelPointTypeBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PanelPointTypeBinding bind(View view, Object component) {
    // Expects a view already inflated from panel_point_type; the cast narrows the general binding
    // returned by the helper.
    return (PanelPointTypeBinding)bind(component, view, R.layout.panel_point_type);
  }
}
