/*
 * Gives typed access to the survey screen's twenty-five views and to one bound variable, a
 * SurveyFragmentEvent held in mMenuEvent. The protected constructor stores each view reference
 * once. setMenuEvent is abstract, so the concrete subclass decides how a new value reaches the
 * views, while getMenuEvent just reads the field back. All static inflate and bind factories
 * target R.layout.fragment_survey and fill in the default component from DataBindingUtil when the
 * caller gives none.
 */
package com.galsatro.mission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.galsatro.mission.R;
import com.galsatro.mission.event.SurveyFragmentEvent;
import com.galsatro.mission.widget.HorizontalProgress;
import com.galsatro.mission.widget.MissionSetting;
import com.galsatro.mission.widget.SurveySetting;
import com.calvafen.mvvmlazy.base.theme.ThemeImageView;

public abstract class FragmentSurveyBinding extends ViewDataBinding {
    @NonNull
    public final ThemeImageView addWaypoint;

    @NonNull
    public final TabItem airline;

    @NonNull
    public final ImageView closeRight;

    @NonNull
    public final TextView distance;

    @NonNull
    public final ImageView editMission;

    @NonNull
    public final ThemeImageView execute;

    @NonNull
    public final FrameLayout fragment;

    @NonNull
    public final LinearLayout llEditMission;

    @NonNull
    public final LinearLayout llMenu;

    @NonNull
    public final LinearLayout mainMenu;

    @NonNull
    public final TextView missionControl;

    @NonNull
    public final HorizontalProgress missionProgress;

    @NonNull
    public final MissionSetting missionSetting;

    @NonNull
    public final ThemeImageView more;

    @NonNull
    public final LinearLayout param;

    @NonNull
    public final ImageView pauseResumeMission;

    @NonNull
    public final TextView pointCount;

    @NonNull
    public final LinearLayout right;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final SurveySetting survey;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView tvExecute;

    @NonNull
    public final ThemeImageView uploadMission;

    @NonNull
    public final TabItem waypoint;

    @Bindable
    protected SurveyFragmentEvent mMenuEvent;

    /**
     * Views arrive in alphabetical order of field name, and a subclass must pass them in this
     * exact order. The compiler only catches mismatched types, so swapping two same-typed
     * arguments, such as distance and time, would compile and bind the wrong views.
     */
    protected FragmentSurveyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ThemeImageView addWaypoint, TabItem airline, ImageView closeRight, TextView distance,
            ImageView editMission, ThemeImageView execute, FrameLayout fragment,
            LinearLayout llEditMission, LinearLayout llMenu, LinearLayout mainMenu,
            TextView missionControl, HorizontalProgress missionProgress,
            MissionSetting missionSetting, ThemeImageView more, LinearLayout param,
            ImageView pauseResumeMission, TextView pointCount, LinearLayout right,
            NestedScrollView scroll, SurveySetting survey, TabLayout tabLayout, TextView time,
            TextView tvExecute, ThemeImageView uploadMission, TabItem waypoint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addWaypoint = addWaypoint;
        this.airline = airline;
        this.closeRight = closeRight;
        this.distance = distance;
        this.editMission = editMission;
        this.execute = execute;
        this.fragment = fragment;
        this.llEditMission = llEditMission;
        this.llMenu = llMenu;
        this.mainMenu = mainMenu;
        this.missionControl = missionControl;
        this.missionProgress = missionProgress;
        this.missionSetting = missionSetting;
        this.more = more;
        this.param = param;
        this.pauseResumeMission = pauseResumeMission;
        this.pointCount = pointCount;
        this.right = right;
        this.scroll = scroll;
        this.survey = survey;
        this.tabLayout = tabLayout;
        this.time = time;
        this.tvExecute = tvExecute;
        this.uploadMission = uploadMission;
        this.waypoint = waypoint;
    }

    /**
     * Abstract here, so how the value is stored and when the views pick it up depend on the
     * concrete binding.
     */
    public abstract void setMenuEvent(@Nullable SurveyFragmentEvent menuEvent);

    @Nullable
    public SurveyFragmentEvent getMenuEvent() {
        return mMenuEvent;
    }

    /**
     * attachToRoot follows LayoutInflater rules: true adds the inflated tree to root, and false
     * uses a non-null root only for layout parameters.
     */
    @NonNull
    public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Both inflateInternal calls name fragment_survey, so switching layouts means changing both.
     */
    @Deprecated
    @NonNull
    public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSurveyBinding>inflateInternal(inflater, R.layout.fragment_survey, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Without a parent, the root gets no container layout parameters and is not attached; the
     * caller must add it.
     */
    @Deprecated
    @NonNull
    public static FragmentSurveyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentSurveyBinding>inflateInternal(inflater, R.layout.fragment_survey, null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_survey.
     */
    public static FragmentSurveyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSurveyBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding.bind which binding to create, and the cast depends
        // on it.
        return (FragmentSurveyBinding)bind(component, view, R.layout.fragment_survey);
    }
}
