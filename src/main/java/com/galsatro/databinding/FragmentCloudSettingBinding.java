/*
 * Gives typed access to the views of the fragment_cloud_setting layout: three editable fields,
 * text views for status and actions, and a title. The static inflate and bind methods build an
 * instance either by inflating the layout or from a view that is already inflated. Both go through
 * ViewDataBinding, which picks the concrete subclass for the layout id.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class FragmentCloudSettingBinding extends ViewDataBinding {
  @NonNull
  public final EditText livePort;

  @NonNull
  public final TextView localIp;

  @NonNull
  public final TextView startLive;

  @NonNull
  public final TextView startPush;

  @NonNull
  public final EditText targetIp;

  @NonNull
  public final EditText targetPort;

  @NonNull
  public final TextView title;

  /**
   * Each view argument is stored in a final field, so callers reach views without lookups. The
   * component, root and local field count go to ViewDataBinding unchanged.
   */
  protected FragmentCloudSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText livePort, TextView localIp, TextView startLive, TextView startPush,
      EditText targetIp, EditText targetPort, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.livePort = livePort;
    this.localIp = localIp;
    this.startLive = startLive;
    this.startPush = startPush;
    this.targetIp = targetIp;
    this.targetPort = targetPort;
    this.title = title;
  }

  /**
   * Passes DataBindingUtil's default component, so the result matches the four-argument overload
   * called with that object. When attachToRoot is true, the inflated tree is added to root.
   */
  @NonNull
  public static FragmentCloudSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCloudSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudSettingBinding>inflateInternal(inflater, R.layout.fragment_cloud_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCloudSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root view is detached and gets no
    // parent-derived layout parameters, so the caller must add it to a container itself.
    return ViewDataBinding.<FragmentCloudSettingBinding>inflateInternal(inflater, R.layout.fragment_cloud_setting, null, false, component);
  }

  @NonNull
  public static FragmentCloudSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCloudSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding type by the layout id passed here. The cast therefore
    // holds for a view that is the root of fragment_cloud_setting.
    return (FragmentCloudSettingBinding)bind(component, view, R.layout.fragment_cloud_setting);
  }
}
