/*
 * Exposes the single rebootFc TextView of fragment_professional_setting and provides the same set
 * of inflate and bind factories as the other layout bindings. Each factory passes
 * R.layout.fragment_professional_setting to a ViewDataBinding helper, which returns the concrete
 * binding for that layout, so callers only see this abstract type.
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

public abstract class FragmentProfessionalSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView rebootFc;

  /**
   * Stores the one view a subclass found; the superclass call must come first to record the
   * component, the root and the local field count.
   */
  protected FragmentProfessionalSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView rebootFc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rebootFc = rebootFc;
  }

  /**
   * Fills in DataBindingUtil's default component; root lends layout params and becomes the parent
   * only if attachToRoot is true.
   */
  @NonNull
  public static FragmentProfessionalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfessionalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfessionalSettingBinding>inflateInternal(inflater, R.layout.fragment_professional_setting, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static FragmentProfessionalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfessionalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProfessionalSettingBinding>inflateInternal(inflater, R.layout.fragment_professional_setting, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout using the default component, instead of
   * inflating a new one.
   */
  public static FragmentProfessionalSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfessionalSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentProfessionalSettingBinding)bind(component, view, R.layout.fragment_professional_setting);
  }
}
