/*
 * Abstract data-binding class for the activity_cloud layout. It holds final references to eighteen
 * of its views plus a bindable CloudyViewModel, and offers static factories that inflate the
 * layout or bind a view already inflated from it. A concrete subclass supplies the views through
 * the protected constructor and implements setViewModel. getViewModel only reads back the model
 * field. Factories without a component argument pass DataBindingUtil's default component, and
 * every factory uses the activity_cloud layout id.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.CloudyViewModel;

public abstract class ActivityCloudBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView back;

  @NonNull
  public final AppCompatCheckBox cbAnonymous;

  @NonNull
  public final CardView dataCard;

  @NonNull
  public final TextView dataEnableTitle;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final EditText inputMqtt;

  @NonNull
  public final EditText inputRtmp;

  @NonNull
  public final CardView liveCard;

  @NonNull
  public final TextView liveEnableTitle;

  @NonNull
  public final EditText mqttName;

  @NonNull
  public final EditText mqttPassword;

  @NonNull
  public final TextView protocolType;

  @NonNull
  public final TextView titleAddress;

  @NonNull
  public final TextView titleMqtt;

  @NonNull
  public final TextView titleRtmp;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView udpUrl;

  @Bindable
  protected CloudyViewModel mViewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding unchanged. The eighteen views are stored as
   * passed, so the subclass must supply them in this exact order.
   */
  protected ActivityCloudBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, ImageView back, AppCompatCheckBox cbAnonymous, CardView dataCard,
      TextView dataEnableTitle, FrameLayout fragment, EditText inputMqtt, EditText inputRtmp,
      CardView liveCard, TextView liveEnableTitle, EditText mqttName, EditText mqttPassword,
      TextView protocolType, TextView titleAddress, TextView titleMqtt, TextView titleRtmp,
      ConstraintLayout topBar, TextView udpUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.back = back;
    this.cbAnonymous = cbAnonymous;
    this.dataCard = dataCard;
    this.dataEnableTitle = dataEnableTitle;
    this.fragment = fragment;
    this.inputMqtt = inputMqtt;
    this.inputRtmp = inputRtmp;
    this.liveCard = liveCard;
    this.liveEnableTitle = liveEnableTitle;
    this.mqttName = mqttName;
    this.mqttPassword = mqttPassword;
    this.protocolType = protocolType;
    this.titleAddress = titleAddress;
    this.titleMqtt = titleMqtt;
    this.titleRtmp = titleRtmp;
    this.topBar = topBar;
    this.udpUrl = udpUrl;
  }

  /**
   * Left to the generated subclass. A null argument is allowed by the annotation, for example to
   * clear the model.
   */
  public abstract void setViewModel(@Nullable CloudyViewModel viewModel);

  @Nullable
  public CloudyViewModel getViewModel() {
    // Returns null if no model has been set yet.
    return mViewModel;
  }

  @NonNull
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component; attachToRoot follows LayoutInflater's rule, adding the inflated
    // root to root only when it is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads let the caller choose the component and use the same inflation
    // path.
    return ViewDataBinding.<ActivityCloudBinding>inflateInternal(inflater, R.layout.activity_cloud, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is detached and the caller must add
    // it to a hierarchy.
    return ViewDataBinding.<ActivityCloudBinding>inflateInternal(inflater, R.layout.activity_cloud, null, false, component);
  }

  public static ActivityCloudBinding bind(@NonNull View view) {
    // Supplies the default component and hands off to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from activity_cloud, because the base bind
    // only returns a plain ViewDataBinding.
    return (ActivityCloudBinding)bind(component, view, R.layout.activity_cloud);
  }
}
