/*
 * Gives the photo preview typed access to its arrow buttons, title and pager, and to two bound
 * variables: a PhotoPreviewFragmentEvent for clicks and the CameraAlbumViewModel. The static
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
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.galsatro.gallery.viewmodel.CameraAlbumViewModel;
import com.galsatro.ui.event.PhotoPreviewFragmentEvent;

/**
 * Views of R.layout.app_fragment_photo_preview, fields in alphabetical order. The close, delete and arrow
 * buttons call the event.
 */
public abstract class AppFragmentPhotoPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Written by the subclass's setEvent; it is null until then, and getEvent returns it as is.
   */
  @Bindable
  protected PhotoPreviewFragmentEvent mEvent;

  /**
   * Stored by the subclass's setViewmodel; getViewmodel returns it, and it is null until set.
   */
  @Bindable
  protected CameraAlbumViewModel mViewmodel;

  /**
   * Only four views are public fields; the close and delete buttons are held privately by the
   * subclass.
   */
  protected AppFragmentPhotoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnLeft, ImageView btnRight, TextView title, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.title = title;
    this.viewPager = viewPager;
  }

  public abstract void setEvent(@Nullable PhotoPreviewFragmentEvent event);

  @Nullable
  public PhotoPreviewFragmentEvent getEvent() {
    return mEvent;
  }

  public abstract void setViewmodel(@Nullable CameraAlbumViewModel viewmodel);

  @Nullable
  public CameraAlbumViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Default component; with attachToRoot false the caller adds the returned root to a parent.
   */
  @NonNull
  public static AppFragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as above, but with an explicit component.
   */
  @Deprecated
  @NonNull
  public static AppFragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppFragmentPhotoPreviewBinding>inflateInternal(inflater, R.layout.app_fragment_photo_preview, root, attachToRoot, component);
  }

  /**
   * No parent and not attached, so the root's layout params are not resolved until it is added.
   */
  @NonNull
  public static AppFragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppFragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppFragmentPhotoPreviewBinding>inflateInternal(inflater, R.layout.app_fragment_photo_preview, null, false, component);
  }

  /**
   * Expects the root of an inflated app_fragment_photo_preview layout.
   */
  public static AppFragmentPhotoPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppFragmentPhotoPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (AppFragmentPhotoPreviewBinding)bind(component, view, R.layout.app_fragment_photo_preview);
  }
}
