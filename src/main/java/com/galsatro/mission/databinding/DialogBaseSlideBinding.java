/*
 * Holds the four views of dialog_base_slide, the DragRightWidget among them, as final fields
 * filled by the subclass constructor. The inflate and bind overloads all go through
 * ViewDataBinding with that layout id. The ones without a component use DataBindingUtil's default,
 * and the two-argument inflate passes a null parent.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.galsatro.mission.dialog.DragRightWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

/**
 * Typed view holder generated for dialog_base_slide.
 */
public abstract class DialogBaseSlideBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView img;

  /**
   * Typed as DragRightWidget, so the layout element with id slide_widget must be that class for
   * the subclass cast to succeed.
   */
  @NonNull
  public final DragRightWidget slideWidget;


  /**
   * The parameter order is btnCancel, hint, img, slideWidget; the subclass supplies its bindings
   * entries in exactly this order.
   */
  protected DialogBaseSlideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel,
      TextView hint,
      ImageView img,
      DragRightWidget slideWidget) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.hint = hint;
    this.img = img;
    this.slideWidget = slideWidget;
  }

  @NonNull
  public static DialogBaseSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<DialogBaseSlideBinding>inflateInternal(inflater, R.layout.dialog_base_slide, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBaseSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBaseSlideBinding>inflateInternal(inflater, R.layout.dialog_base_slide, null, false, component);
  }

  @NonNull
  public static DialogBaseSlideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBaseSlideBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, cast to this type.
    return (DialogBaseSlideBinding)bind(component, view, R.layout.dialog_base_slide);
  }
}
