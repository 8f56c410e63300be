/*
 * Holds typed references to the back icon, twelve ConstraintLayout groups and one TextView in
 * fragment_product_select, plus static factories that inflate that layout or attach to a view
 * already inflated from it. Every factory passes R.layout.fragment_product_select to a
 * ViewDataBinding helper, which builds the matching binding. The fields are final and set only by
 * the constructor, so code that handles clicks on the groups reads them directly after inflation.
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

public abstract class FragmentProductSelectBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout groupCustom;

  @NonNull
  public final ConstraintLayout groupE;

  @NonNull
  public final ConstraintLayout groupFpv;

  @NonNull
  public final ConstraintLayout groupK1pro;

  @NonNull
  public final ConstraintLayout groupNoFc;

  @NonNull
  public final ConstraintLayout groupNova;

  @NonNull
  public final ConstraintLayout groupNova3t;

  @NonNull
  public final ConstraintLayout groupNova4t;

  @NonNull
  public final ConstraintLayout groupPnp;

  @NonNull
  public final ConstraintLayout groupScout90;

  @NonNull
  public final ConstraintLayout groupSwanEn;

  @NonNull
  public final ConstraintLayout groupTrio640;

  /**
   * A TextView that is separate from the groupNova4t container, so changing its text does not
   * touch the group.
   */
  @NonNull
  public final TextView nova4t;

  /**
   * Parameters are listed with back first and then the group fields in name order. A subclass must
   * pass its views in exactly this order, because every group shares the ConstraintLayout type and
   * a swapped pair would still compile.
   */
  protected FragmentProductSelectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, ConstraintLayout groupCustom, ConstraintLayout groupE,
      ConstraintLayout groupFpv, ConstraintLayout groupK1pro, ConstraintLayout groupNoFc,
      ConstraintLayout groupNova, ConstraintLayout groupNova3t, ConstraintLayout groupNova4t,
      ConstraintLayout groupPnp, ConstraintLayout groupScout90, ConstraintLayout groupSwanEn,
      ConstraintLayout groupTrio640, TextView nova4t) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.groupCustom = groupCustom;
    this.groupE = groupE;
    this.groupFpv = groupFpv;
    this.groupK1pro = groupK1pro;
    this.groupNoFc = groupNoFc;
    this.groupNova = groupNova;
    this.groupNova3t = groupNova3t;
    this.groupNova4t = groupNova4t;
    this.groupPnp = groupPnp;
    this.groupScout90 = groupScout90;
    this.groupSwanEn = groupSwanEn;
    this.groupTrio640 = groupTrio640;
    this.nova4t = nova4t;
  }

  /**
   * Uses DataBindingUtil's default component; root gives layout params and becomes the parent only
   * when attachToRoot is true.
   */
  @NonNull
  public static FragmentProductSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProductSelectBinding>inflateInternal(inflater, R.layout.fragment_product_select, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no container layout params.
   */
  @NonNull
  public static FragmentProductSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProductSelectBinding>inflateInternal(inflater, R.layout.fragment_product_select, null, false, component);
  }

  /**
   * Binds a view that already holds this layout, using the default component, instead of inflating
   * a new one.
   */
  public static FragmentProductSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProductSelectBinding)bind(component, view, R.layout.fragment_product_select);
  }
}
