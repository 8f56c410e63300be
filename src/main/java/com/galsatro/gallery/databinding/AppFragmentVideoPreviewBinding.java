/*
 * Gives the video preview typed access to its playback views: the texture surface, play button,
 * seek bar, bottom bar, header and the duration, cache and name texts. It also holds two bound
 * variables, a VideoPreviewFragmentEvent for clicks and the CameraAlbumViewModel. The event type
 * comes from the gallery's own event package, unlike the album and photo events. The static
 * inflate and bind methods build the concrete subclass through ViewDataBinding from the layout id,
 * and that subclass implements both setters.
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
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.galsatro.gallery.event.VideoPreviewFragmentEvent;
import com.galsatro.gallery.viewmodel.CameraAlbumViewModel;

/**
 * Views of R.layout.app_fragment_video_preview, fields in alphabetical order. The surface, close, delete
 * and play views call the event.
 */
public abstract class AppFragmentVideoPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView cacheProgress;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final LinearLayout headerTitle;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTotalDuration;

  @NonNull
  public final TextView videoName;

  /**
   * Written by the subclass's setEvent; getEvent returns it as last set, and it is null before.
   */
  @Bindable
  protected VideoPreviewFragmentEvent mEvent;

  /**
   * Written by the subclass's setViewmodel; whether any view reads it depends on that subclass.
   */
  @Bindable
  protected CameraAlbumViewModel mViewmodel;

  /**
   * Nine views are taken in alphabetical order, the same order as the fields, and each field is
   * set once here.
   */
  protected AppFragmentVideoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cacheProgress, ConstraintLayout clBottom, LinearLayout headerTitle, ImageView ivPlay, SeekBar seekbar, TextureView surfaceView, TextView tvDuration, TextView tvTotalDuration, TextView videoName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cacheProgress = cacheProgress;
    this.clBottom = clBottom;
    this.headerTitle = headerTitle;
    this.ivPlay = ivPlay;
    this.seekbar = seekbar;
    this.surfaceView = surfaceView;
    this.tvDuration = tvDuration;
    this.tvTotalDuration = tvTotalDuration;
    this.videoName = videoName;
  }

  /**
   * The subclass decides which views a new event refreshes.
   */
  public abstract void setEvent(@Nullable VideoPreviewFragmentEvent event);

  @Nullable
  public VideoPreviewFragmentEvent getEvent() {
    return mEvent;
  }

  public abstract void setViewmodel(@Nullable CameraAlbumViewModel viewmodel);

  @Nullable
  public CameraAlbumViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Default component; with attachToRoot false the caller must add the returned root itself.
   */
  @NonNull
  public static AppFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppFragmentVideoPreviewBinding>inflateInternal(inflater, R.layout.app_fragment_video_preview, root, attachToRoot, component);
  }

  /**
   * No parent, so the root's layout params stay unresolved until the view is attached.
   */
  @NonNull
  public static AppFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppFragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppFragmentVideoPreviewBinding>inflateInternal(inflater, R.layout.app_fragment_video_preview, null, false, component);
  }

  /**
   * The view must be the root of an inflated app_fragment_video_preview layout.
   */
  public static AppFragmentVideoPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as above, but with an explicit component.
   */
  @Deprecated
  public static AppFragmentVideoPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppFragmentVideoPreviewBinding)bind(component, view, R.layout.app_fragment_video_preview);
  }
}
