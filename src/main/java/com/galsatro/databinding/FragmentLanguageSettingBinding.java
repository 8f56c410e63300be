/*
 * Holds references to the ten views of the fragment_language_setting layout. These are a back
 * image and one ConstraintLayout group per choice, either following the system or one of three
 * languages, with a check image in each group and an extra tip text for the Chinese group.
 * FragmentLanguageSettingBindingImpl finds these views in the tree and passes them to the
 * protected constructor. Callers reach an instance through the static inflate overloads, which
 * create the tree, or through bind, which wraps one that already exists. All of them delegate to
 * ViewDataBinding with the layout id.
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

public abstract class FragmentLanguageSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView chineseCheck;

  @NonNull
  public final TextView chineseTips;

  @NonNull
  public final ImageView englishCheck;

  @NonNull
  public final ImageView followSystemCheck;

  /**
   * Each group field is the row container; the matching check field is the image inside it, for
   * example groupChinese with chineseCheck.
   */
  @NonNull
  public final ConstraintLayout groupChinese;

  @NonNull
  public final ConstraintLayout groupEnglish;

  @NonNull
  public final ConstraintLayout groupFollowSystem;

  @NonNull
  public final ConstraintLayout groupJapanese;

  @NonNull
  public final ImageView japaneseCheck;

  /**
   * Parameters come in name order rather than layout order; the subclass maps its lookup indices
   * onto this order, so adding a view means updating both places.
   */
  protected FragmentLanguageSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull ImageView back, @NonNull ImageView chineseCheck,
      @NonNull TextView chineseTips, @NonNull ImageView englishCheck,
      @NonNull ImageView followSystemCheck, @NonNull ConstraintLayout groupChinese,
      @NonNull ConstraintLayout groupEnglish, @NonNull ConstraintLayout groupFollowSystem,
      @NonNull ConstraintLayout groupJapanese, @NonNull ImageView japaneseCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.chineseCheck = chineseCheck;
    this.chineseTips = chineseTips;
    this.englishCheck = englishCheck;
    this.followSystemCheck = followSystemCheck;
    this.groupChinese = groupChinese;
    this.groupEnglish = groupEnglish;
    this.groupFollowSystem = groupFollowSystem;
    this.groupJapanese = groupJapanese;
    this.japaneseCheck = japaneseCheck;
  }

  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with DataBindingUtil's default component, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_language_setting. When attachToRoot is true the tree is added to root;
    // when it is false, root only provides layout parameters.
    return ViewDataBinding.<FragmentLanguageSettingBinding>inflateInternal(inflater, R.layout.fragment_language_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent container and without attaching.
    return ViewDataBinding.<FragmentLanguageSettingBinding>inflateInternal(inflater, R.layout.fragment_language_setting, null, false, component);
  }

  public static FragmentLanguageSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLanguageSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated fragment_language_setting tree; the layout id selects the binding
    // class the library builds.
    return (FragmentLanguageSettingBinding)bind(component, view, R.layout.fragment_language_setting);
  }
}
