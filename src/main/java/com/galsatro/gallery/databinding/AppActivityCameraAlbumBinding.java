/*
 * Gives CameraAlbumActivity typed access to the album screen's views and to two bound variables,
 * the click event and the view model. The activity reads fields such as tabPhoto, recyclerView and
 * tvStatus directly, while clicks and the delete button's enabled state are driven by the
 * variables. The static inflate and bind methods build the concrete subclass through
 * ViewDataBinding from the layout id. setEvent and setViewmodel are left to that subclass, which
 * decides which views each change refreshes.
 */
package com.galsatro.gallery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.gallery.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galsatro.gallery.viewmodel.CameraAlbumViewModel;
import com.galsatro.ui.event.CameraAlbumActivityClickEvent;

/**
 * Views of R.layout.app_activity_camera_album, fields in alphabetical order. Back, select-all and delete
 * call the event; delete is enabled while the view model has files selected.
 */
public abstract class AppActivityCameraAlbumBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView listType;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final TextView tabPhoto;

  @NonNull
  public final TextView tabVideo;

  @NonNull
  public final TextView tvStatus;

  /**
   * Written by the subclass's setEvent; getEvent returns it as last set, and it is null before any
   * call.
   */
  @Bindable
  protected CameraAlbumActivityClickEvent mEvent;

  @Bindable
  protected CameraAlbumViewModel mViewmodel;

  /**
   * _localFieldCount is how many observable values the subclass watches. The views arrive already
   * looked up in the inflated layout, so each final field is set once here and never changes.
   */
  protected AppActivityCameraAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, TextView delete, TextView listType, FrameLayout previewContainer, RecyclerView recyclerView, TextView selectAll, TextView tabPhoto, TextView tabVideo, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.delete = delete;
    this.listType = listType;
    this.previewContainer = previewContainer;
    this.recyclerView = recyclerView;
    this.selectAll = selectAll;
    this.tabPhoto = tabPhoto;
    this.tabVideo = tabVideo;
    this.tvStatus = tvStatus;
  }

  public abstract void setEvent(@Nullable CameraAlbumActivityClickEvent event);

  @Nullable
  public CameraAlbumActivityClickEvent getEvent() {
    return mEvent;
  }

  public abstract void setViewmodel(@Nullable CameraAlbumViewModel viewmodel);

  @Nullable
  public CameraAlbumViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses the default binding component; with attachToRoot false the caller must add the returned
   * root to a parent itself.
   */
  @NonNull
  public static AppActivityCameraAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppActivityCameraAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppActivityCameraAlbumBinding>inflateInternal(inflater, R.layout.app_activity_camera_album, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params until it is added somewhere.
   */
  @NonNull
  public static AppActivityCameraAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppActivityCameraAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppActivityCameraAlbumBinding>inflateInternal(inflater, R.layout.app_activity_camera_album, null, false, component);
  }

  /**
   * The view must be the root of an inflated app_activity_camera_album layout, because the
   * overload below casts the result to this type.
   */
  public static AppActivityCameraAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppActivityCameraAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppActivityCameraAlbumBinding)bind(component, view, R.layout.app_activity_camera_album);
  }
}
