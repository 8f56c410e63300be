/*
 * Holds references to the twelve views of the fragment_map_setting layout. These are a back image,
 * an offline text, three ConstraintLayout rows that each have a check image for one map choice, a
 * tip text in the Google Map row, and a cache row with a size text and a clear image.
 * FragmentMapSettingBindingImpl locates these views in the tree and hands them to the protected
 * constructor. Callers get an instance from the static inflate overloads or wrap an existing tree
 * with bind. Each of these passes the layout id on to ViewDataBinding.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;

public abstract class FragmentMapSettingBinding extends ViewDataBinding {
  /**
   * Check image inside groupAMap; each map row pairs a group field with a check field in this way.
   */
  @NonNull
  public final ImageView aMapCheck;

  @NonNull
  public final ImageView back;

  /**
   * Text inside groupCacheSize; clearCache is the image in the same row.
   */
  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final ImageView clearCache;

  @NonNull
  public final ImageView googleMapCheck;

  @NonNull
  public final TextView googleMapTips;

  @NonNull
  public final ConstraintLayout groupAMap;

  @NonNull
  public final ConstraintLayout groupCacheSize;

  @NonNull
  public final ConstraintLayout groupGoogleMap;

  @NonNull
  public final ConstraintLayout groupMapbox;

  @NonNull
  public final ImageView mapBoxCheck;

  @NonNull
  public final TextView offline;

  /**
   * Parameters are sorted by field name, not by position in the layout; the subclass converts its
   * slot order into this order, so both must change together.
   */
  protected FragmentMapSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView aMapCheck, @NonNull ImageView back, @NonNull TextView cacheSize,
      @NonNull ImageView clearCache, @NonNull ImageView googleMapCheck,
      @NonNull TextView googleMapTips, @NonNull ConstraintLayout groupAMap,
      @NonNull ConstraintLayout groupCacheSize, @NonNull ConstraintLayout groupGoogleMap,
      @NonNull ConstraintLayout groupMapbox, @NonNull ImageView mapBoxCheck,
      @NonNull TextView offline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aMapCheck = aMapCheck;
    this.back = back;
    this.cacheSize = cacheSize;
    this.clearCache = clearCache;
    this.googleMapCheck = googleMapCheck;
    this.googleMapTips = googleMapTips;
    this.groupAMap = groupAMap;
    this.groupCacheSize = groupCacheSize;
    this.groupGoogleMap = groupGoogleMap;
    this.groupMapbox = groupMapbox;
    this.mapBoxCheck = mapBoxCheck;
    this.offline = offline;
  }

  @NonNull
  public static FragmentMapSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMapSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_map_setting, adding the result to root only when attachToRoot is true, and
    // casts the returned binding.
    return ViewDataBinding.<FragmentMapSettingBinding>inflateInternal(inflater, R.layout.fragment_map_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMapSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMapSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attaching.
    return ViewDataBinding.<FragmentMapSettingBinding>inflateInternal(inflater, R.layout.fragment_map_setting, null, false, component);
  }

  public static FragmentMapSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMapSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated fragment_map_setting tree instead of creating a new one.
    return (FragmentMapSettingBinding)bind(component, view, R.layout.fragment_map_setting);
  }
}
