/*
 * Declares the binding type for the activity_overview layout: nine view fields, a bindable
 * OverviewViewModel, and static factories that inflate or bind that layout. Each inflate overload
 * ends in ViewDataBinding.inflateInternal and each bind overload in bind, both with
 * R.layout.activity_overview. The overloads without a component pass DataBindingUtil's default
 * component. The concrete subclass supplies setViewmodel and the views, already cast.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.OverviewViewModel;

public abstract class ActivityOverviewBinding extends ViewDataBinding {

    @Bindable
    protected OverviewViewModel mViewmodel;

    @NonNull
    public final LinearLayout analyze;

    @NonNull
    public final androidx.cardview.widget.CardView cardAlbum;

    @NonNull
    public final androidx.cardview.widget.CardView cardMission;

    @NonNull
    public final androidx.cardview.widget.CardView cardProduct;

    @NonNull
    public final LinearLayout cloud;

    @NonNull
    public final Button fly;

    @NonNull
    public final ImageView icProduct;

    @NonNull
    public final TextView model;

    @NonNull
    public final LinearLayout setting;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observed fields, and each view
     * argument is assigned once to a final field.
     */
    protected ActivityOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout analyze, androidx.cardview.widget.CardView cardAlbum, androidx.cardview.widget.CardView cardMission, androidx.cardview.widget.CardView cardProduct, LinearLayout cloud, Button fly, ImageView icProduct, TextView model, LinearLayout setting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.analyze = analyze;
        this.cardAlbum = cardAlbum;
        this.cardMission = cardMission;
        this.cardProduct = cardProduct;
        this.cloud = cloud;
        this.fly = fly;
        this.icProduct = icProduct;
        this.model = model;
        this.setting = setting;
    }

    public abstract void setViewmodel(@Nullable OverviewViewModel viewmodel);

    @Nullable
    public OverviewViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static ActivityOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root gives layout params to the inflated tree, and attachToRoot decides whether the tree
        // is also added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityOverviewBinding>inflateInternal(inflater, R.layout.activity_overview, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityOverviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // itself.
        return ViewDataBinding.<ActivityOverviewBinding>inflateInternal(inflater, R.layout.activity_overview, null, false, component);
    }
    public static ActivityOverviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityOverviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must be the root of an inflated activity_overview layout, since the
        // lookup uses that layout id and the result is cast to this type.
        return (ActivityOverviewBinding)bind(component, view, R.layout.activity_overview);
    }
}
