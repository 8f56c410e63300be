/*
 * Declares the binding type for app_activity_splash. It exposes no view fields and holds only a
 * bindable EmptyViewModel. The inflate overloads end in ViewDataBinding.inflateInternal and bind
 * ends in bind, both with R.layout.app_activity_splash. The overloads without a component use
 * DataBindingUtil's default component, and setViewModel is left to the concrete subclass.
 */
package com.galsatro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.R;
import com.galsatro.ui.viewmodel.EmptyViewModel;

public abstract class AppActivitySplashBinding extends ViewDataBinding {

    @Bindable
    protected EmptyViewModel mViewModel;

    protected AppActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(@Nullable EmptyViewModel viewModel);

    @Nullable
    public EmptyViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static AppActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AppActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root gives layout params to the inflated tree, and attachToRoot decides whether the tree
        // is also added to root.
        return ViewDataBinding.<AppActivitySplashBinding>inflateInternal(inflater, R.layout.app_activity_splash, root, attachToRoot, component);
    }
    @NonNull
    public static AppActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AppActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // itself.
        return ViewDataBinding.<AppActivitySplashBinding>inflateInternal(inflater, R.layout.app_activity_splash, null, false, component);
    }
    public static AppActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AppActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must be the root of an inflated app_activity_splash layout, since the
        // lookup uses that layout id.
        return (AppActivitySplashBinding)bind(component, view, R.layout.app_activity_splash);
    }
}
