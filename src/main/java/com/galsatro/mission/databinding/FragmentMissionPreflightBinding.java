/*
 * Holds typed references to the twenty views of the pre-flight layout and offers static factories
 * that produce a binding for it. Each inflate overload reaches ViewDataBinding.inflateInternal
 * with R.layout.fragment_mission_preflight, and each bind overload wraps a view that is already
 * inflated. The shorter forms fill in the default component from DataBindingUtil. Fields are final
 * and are set once by the protected constructor, which the concrete subclass calls after locating
 * the views.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.R;

public abstract class FragmentMissionPreflightBinding extends ViewDataBinding {
    @NonNull
    public final TextView batteryStatus;

    @NonNull
    public final ConstraintLayout clDrone;

    @NonNull
    public final ImageView close;

    @NonNull
    public final Button confirm;

    @NonNull
    public final TextView cruiseSpeed;

    @NonNull
    public final View divideDroneInfo;

    @NonNull
    public final View divideTitle;

    @NonNull
    public final TextView farLimit;

    @NonNull
    public final TextView finishAction;

    @NonNull
    public final TextView homeStatus;

    @NonNull
    public final ImageView imgBattery;

    @NonNull
    public final ImageView imgGps;

    @NonNull
    public final ImageView imgHome;

    @NonNull
    public final LinearLayout llDroneInfo;

    @NonNull
    public final LinearLayout llSetting;

    @NonNull
    public final TextView lossBehaviorType;

    @NonNull
    public final TextView mappingStyle;

    @NonNull
    public final TextView rtlHeight;

    @NonNull
    public final TextView satelliteStatus;

    @NonNull
    public final TextView title;

    /**
     * Argument order is the contract with FragmentMissionPreflightBindingImpl, which passes views
     * in exactly this order. Adding or reordering a parameter must be mirrored there, and the
     * compiler won't catch two swapped arguments of the same type, such as farLimit and
     * finishAction. _localFieldCount is passed through unchanged to ViewDataBinding.
     */
    protected FragmentMissionPreflightBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView batteryStatus, ConstraintLayout clDrone,
            ImageView close, Button confirm, TextView cruiseSpeed, View divideDroneInfo,
            View divideTitle, TextView farLimit, TextView finishAction, TextView homeStatus,
            ImageView imgBattery, ImageView imgGps, ImageView imgHome, LinearLayout llDroneInfo,
            LinearLayout llSetting, TextView lossBehaviorType, TextView mappingStyle,
            TextView rtlHeight, TextView satelliteStatus, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batteryStatus = batteryStatus;
        this.clDrone = clDrone;
        this.close = close;
        this.confirm = confirm;
        this.cruiseSpeed = cruiseSpeed;
        this.divideDroneInfo = divideDroneInfo;
        this.divideTitle = divideTitle;
        this.farLimit = farLimit;
        this.finishAction = finishAction;
        this.homeStatus = homeStatus;
        this.imgBattery = imgBattery;
        this.imgGps = imgGps;
        this.imgHome = imgHome;
        this.llDroneInfo = llDroneInfo;
        this.llSetting = llSetting;
        this.lossBehaviorType = lossBehaviorType;
        this.mappingStyle = mappingStyle;
        this.rtlHeight = rtlHeight;
        this.satelliteStatus = satelliteStatus;
        this.title = title;
    }

    /**
     * attachToRoot follows LayoutInflater rules: when true, the inflated tree is added to root;
     * when false, a non-null root only supplies layout parameters.
     */
    @NonNull
    public static FragmentMissionPreflightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both inflateInternal calls name the same layout, so changing the layout resource means
     * changing both.
     */
    @Deprecated
    @NonNull
    public static FragmentMissionPreflightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMissionPreflightBinding>inflateInternal(inflater, R.layout.fragment_mission_preflight, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the view is not attached and gets no layout parameters from a
     * container; the caller must add it to a hierarchy.
     */
    @NonNull
    public static FragmentMissionPreflightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMissionPreflightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentMissionPreflightBinding>inflateInternal(inflater, R.layout.fragment_mission_preflight, null, false, component);
    }

    /**
     * For a view already inflated from fragment_mission_preflight, such as one a fragment inflated
     * itself.
     */
    public static FragmentMissionPreflightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMissionPreflightBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells ViewDataBinding.bind which binding to build, and the cast relies on
        // that id matching this class.
        return (FragmentMissionPreflightBinding)bind(component, view, R.layout.fragment_mission_preflight);
    }
}
