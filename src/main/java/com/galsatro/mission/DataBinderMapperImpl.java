/*
 * Resolves data-binding classes for this module's layouts. getDataBinder first turns a layout
 * resource id into a local index from 1 to 27 through INTERNAL_LAYOUT_ID_LOOKUP. It then switches
 * on that index, checks the root view's tag and constructs the matching binding implementation.
 * getLayoutId goes the other way, from a tag string to a layout resource id, and
 * convertBrIdToString turns a BR id back into its property name. collectDependencies lists the
 * mappers of four further modules alongside this one.
 */
package com.galsatro.mission;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.mission.databinding.ActivityMissionLibraryBindingImpl;
import com.galsatro.mission.databinding.AppFragmentBaseMissionBindingImpl;
import com.galsatro.mission.databinding.AppFragmentWaypointMissionBindingImpl;
import com.galsatro.mission.databinding.DialogBaseSlideBindingImpl;
import com.galsatro.mission.databinding.DialogHeqConfirmBindingImpl;
import com.galsatro.mission.databinding.DialogInputBindingImpl;
import com.galsatro.mission.databinding.DialogKmlTypeBindingImpl;
import com.galsatro.mission.databinding.DialogLoiterPointTipBindingImpl;
import com.galsatro.mission.databinding.DialogMissionTypeBindingImpl;
import com.galsatro.mission.databinding.DialogOptionsConfirmBindingImpl;
import com.galsatro.mission.databinding.FragmentAirlineBindingImpl;
import com.galsatro.mission.databinding.FragmentCorridorBindingImpl;
import com.galsatro.mission.databinding.FragmentMissionCheckBindingImpl;
import com.galsatro.mission.databinding.FragmentMissionPreflightBindingImpl;
import com.galsatro.mission.databinding.FragmentSurveyBindingImpl;
import com.galsatro.mission.databinding.FragmentWaypointBindingImpl;
import com.galsatro.mission.databinding.FragmentWaypointHomeBindingImpl;
import com.galsatro.mission.databinding.FragmentWaypointItemBindingImpl;
import com.galsatro.mission.databinding.FragmentWaypointSettingBindingImpl;
import com.galsatro.mission.databinding.FragmentWaypointV2BindingImpl;
import com.galsatro.mission.databinding.ItemMissionErrorBindingImpl;
import com.galsatro.mission.databinding.ItemWaypointBindingImpl;
import com.galsatro.mission.databinding.ItemWaypointTypeBindingImpl;
import com.galsatro.mission.databinding.PanelPointTypeBindingImpl;
import com.galsatro.mission.databinding.WidgetCorridorSettingBindingImpl;
import com.galsatro.mission.databinding.WidgetMissionSettingBindingImpl;
import com.galsatro.mission.databinding.WidgetSurveySettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The LAYOUT_ constants name the local indices, but the static block and the switch cases below
 * repeat those numbers as plain literals. A layout's index must therefore stay the same in its
 * constant, its put call and its case label, or getDataBinder builds the wrong binding or none.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYMISSIONLIBRARY = 1;

    private static final int LAYOUT_APPFRAGMENTBASEMISSION = 2;

    private static final int LAYOUT_APPFRAGMENTWAYPOINTMISSION = 3;

    private static final int LAYOUT_DIALOGBASESLIDE = 4;

    private static final int LAYOUT_DIALOGHEQCONFIRM = 5;

    private static final int LAYOUT_DIALOGINPUT = 6;

    private static final int LAYOUT_DIALOGKMLTYPE = 7;

    private static final int LAYOUT_DIALOGLOITERPOINTTIP = 8;

    private static final int LAYOUT_DIALOGMISSIONTYPE = 9;

    private static final int LAYOUT_DIALOGOPTIONSCONFIRM = 10;

    private static final int LAYOUT_FRAGMENTAIRLINE = 11;

    private static final int LAYOUT_FRAGMENTCORRIDOR = 12;

    private static final int LAYOUT_FRAGMENTMISSIONCHECK = 13;

    private static final int LAYOUT_FRAGMENTMISSIONPREFLIGHT = 14;

    private static final int LAYOUT_FRAGMENTSURVEY = 15;

    private static final int LAYOUT_FRAGMENTWAYPOINT = 16;

    private static final int LAYOUT_FRAGMENTWAYPOINTHOME = 17;

    private static final int LAYOUT_FRAGMENTWAYPOINTITEM = 18;

    private static final int LAYOUT_FRAGMENTWAYPOINTSETTING = 19;

    private static final int LAYOUT_FRAGMENTWAYPOINTV2 = 20;

    private static final int LAYOUT_ITEMMISSIONERROR = 21;

    private static final int LAYOUT_ITEMWAYPOINT = 22;

    private static final int LAYOUT_ITEMWAYPOINTTYPE = 23;

    private static final int LAYOUT_PANELPOINTTYPE = 24;

    private static final int LAYOUT_WIDGETCORRIDORSETTING = 25;

    private static final int LAYOUT_WIDGETMISSIONSETTING = 26;

    private static final int LAYOUT_WIDGETSURVEYSETTING = 27;

    /**
     * Keys are R.layout resource ids and values are local indices; the capacity of 27 gives one
     * slot per layout put in the static block. SparseIntArray.get returns 0 for a missing key, so
     * no layout is given index 0, and 0 means the layout does not belong to this module.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

    static  {
        // Filled once during class initialisation, before any getDataBinder call can read it. For
        // example, R.layout.fragment_survey is stored with 15, and case 15 below constructs
        // FragmentSurveyBindingImpl.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mission_library, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_fragment_base_mission, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_fragment_waypoint_mission, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_base_slide, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_heq_confirm, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_kml_type, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loiter_point_tip, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mission_type, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_options_confirm, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_airline, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_corridor, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mission_check, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mission_preflight, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_survey, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_waypoint, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_waypoint_home, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_waypoint_item, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_waypoint_setting, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_waypoint_v2, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mission_error, 21);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_waypoint, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_waypoint_type, 23);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.panel_point_type, 24);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_corridor_setting, 25);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_mission_setting, 26);
        // This is the 27th put, matching both the SparseIntArray capacity and the highest case
        // label in getDataBinder.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_survey_setting, 27);
    }

    /**
     * Builds the binding for a single-root layout. The layout id becomes a local index, a null tag
     * is rejected, and the case for that index compares the tag with the exact string
     * layout/<name>_0. The binding is constructed only when they match.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id not in the lookup yields 0 here and falls through to the null return without
        // the view being touched.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the layout id is known to belong here, so views from
            // other modules' layouts never raise the tag error.
            Object tag = view.getTag();
            // For a known layout, a null tag is treated as an error rather than a miss, so this
            // throws RuntimeException instead of returning null.
            if (tag == null) throw new RuntimeException("view must have a tag");
            switch (localizedLayoutId) {
                // Cannot be reached for the values put in the lookup, which run from 1 to 27; any
                // other value would end at the null return.
                default:
                    break;
                case 1:
                    // Only the suffix _0 is accepted, so any other tag reaches the throw below,
                    // even one that names the same layout. Every later case repeats this pattern
                    // with its own layout name and binding class.
                    if ("layout/activity_mission_library_0".equals(tag))
                        return new ActivityMissionLibraryBindingImpl(component, view);
                    // The message carries the received tag so the view with the mismatched tag can
                    // be identified.
                    throw new IllegalArgumentException("The tag for activity_mission_library is invalid. Received: " + tag);
                case 2:
                    if ("layout/app_fragment_base_mission_0".equals(tag))
                        return new AppFragmentBaseMissionBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for app_fragment_base_mission is invalid. Received: " + tag);
                case 3:
                    if ("layout/app_fragment_waypoint_mission_0".equals(tag))
                        return new AppFragmentWaypointMissionBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for app_fragment_waypoint_mission is invalid. Received: " + tag);
                case 4:
                    if ("layout/dialog_base_slide_0".equals(tag))
                        return new DialogBaseSlideBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for dialog_base_slide is invalid. Received: " + tag);
                case 5:
                    if ("layout/dialog_heq_confirm_0".equals(tag))
                        return new DialogHeqConfirmBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for dialog_heq_confirm is invalid. Received: " + tag);
                case 6:
                    if ("layout/dialog_input_0".equals(tag))
                        return new DialogInputBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
                case 7:
                    if ("layout/dialog_kml_type_0".equals(tag))
                        return new DialogKmlTypeBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for dialog_kml_type is invalid. Received: " + tag);
                case 8:
                    if ("layout/dialog_loiter_point_tip_0".equals(tag))
                        return new DialogLoiterPointTipBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for dialog_loiter_point_tip is invalid. Received: " + tag);
                case 9:
                    if ("layout/dialog_mission_type_0".equals(tag))
                        return new DialogMissionTypeBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for dialog_mission_type is invalid. Received: " + tag);
                case 10:
                    if ("layout/dialog_options_confirm_0".equals(tag))
                        return new DialogOptionsConfirmBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for dialog_options_confirm is invalid. Received: " + tag);
                case 11:
                    if ("layout/fragment_airline_0".equals(tag))
                        return new FragmentAirlineBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_airline is invalid. Received: " + tag);
                case 12:
                    if ("layout/fragment_corridor_0".equals(tag))
                        return new FragmentCorridorBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_corridor is invalid. Received: " + tag);
                case 13:
                    if ("layout/fragment_mission_check_0".equals(tag))
                        return new FragmentMissionCheckBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_mission_check is invalid. Received: " + tag);
                case 14:
                    if ("layout/fragment_mission_preflight_0".equals(tag))
                        return new FragmentMissionPreflightBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_mission_preflight is invalid. Received: " + tag);
                case 15:
                    if ("layout/fragment_survey_0".equals(tag))
                        return new FragmentSurveyBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_survey is invalid. Received: " + tag);
                case 16:
                    if ("layout/fragment_waypoint_0".equals(tag))
                        return new FragmentWaypointBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_waypoint is invalid. Received: " + tag);
                case 17:
                    if ("layout/fragment_waypoint_home_0".equals(tag))
                        return new FragmentWaypointHomeBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_waypoint_home is invalid. Received: " + tag);
                case 18:
                    if ("layout/fragment_waypoint_item_0".equals(tag))
                        return new FragmentWaypointItemBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_waypoint_item is invalid. Received: " + tag);
                case 19:
                    if ("layout/fragment_waypoint_setting_0".equals(tag))
                        return new FragmentWaypointSettingBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_waypoint_setting is invalid. Received: " + tag);
                case 20:
                    if ("layout/fragment_waypoint_v2_0".equals(tag))
                        return new FragmentWaypointV2BindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for fragment_waypoint_v2 is invalid. Received: " + tag);
                case 21:
                    if ("layout/item_mission_error_0".equals(tag))
                        return new ItemMissionErrorBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for item_mission_error is invalid. Received: " + tag);
                case 22:
                    if ("layout/item_waypoint_0".equals(tag))
                        return new ItemWaypointBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for item_waypoint is invalid. Received: " + tag);
                case 23:
                    if ("layout/item_waypoint_type_0".equals(tag))
                        return new ItemWaypointTypeBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for item_waypoint_type is invalid. Received: " + tag);
                case 24:
                    if ("layout/panel_point_type_0".equals(tag))
                        return new PanelPointTypeBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for panel_point_type is invalid. Received: " + tag);
                case 25:
                    if ("layout/widget_corridor_setting_0".equals(tag))
                        return new WidgetCorridorSettingBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for widget_corridor_setting is invalid. Received: " + tag);
                case 26:
                    if ("layout/widget_mission_setting_0".equals(tag))
                        return new WidgetMissionSettingBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for widget_mission_setting is invalid. Received: " + tag);
                case 27:
                    if ("layout/widget_survey_setting_0".equals(tag))
                        return new WidgetSurveySettingBindingImpl(component, view);
                    throw new IllegalArgumentException("The tag for widget_survey_setting is invalid. Received: " + tag);
            }
        }
        // Reached when the layout id is not in the lookup, so its index is 0, or through the
        // default branch.
        return null;
    }

    /**
     * Multi-view variant. Every path that does not throw returns null, so no layout of this module
     * gets a binding from a view array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives nothing to inspect, so the result is null.
        if (views == null || views.length == 0)
            return null;
        // A layout from another module returns null before views[0] is read.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0)
            return null;
        // Only the first view's tag is checked; for a known layout a null tag throws, as in the
        // single-view method.
        if (views[0].getTag() == null)
            throw new RuntimeException("view must have a tag");
        // Reached for a known layout whose first view has a tag; the array is still not bound.
        return null;
    }

    /**
     * Reverse lookup from a root tag to a layout resource id; for example, layout/dialog_input_0
     * gives R.layout.dialog_input.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 at once. No null key is stored in the map, so the lookup itself
        // would also give 0.
        if (tag == null)
            return 0;
        // This is the first access to InnerLayoutIdLookup, so the map is built lazily, when a tag
        // is first resolved. An unknown tag gives null, which becomes 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return (tmpVal == null) ? 0 : tmpVal.intValue();
    }

    /**
     * Gives the property name for a BR id. An id not registered in InnerBrLookup gives null,
     * because SparseArray.get returns null for an absent key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Builds a fresh list with new mapper instances on each call; the capacity of 4 equals the
     * number of add calls. The listed mappers belong to other modules and sit alongside this one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new com.calvafen.base.DataBinderMapperImpl());
        result.add(new me.rui.mvvmlazy.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the BR id-to-name table. Like InnerLayoutIdLookup, it is initialised only when
     * convertBrIdToString first reads it.
     */
    private static class InnerBrLookup {
        /**
         * Keys are the BR ids and values their names. Capacity 5 matches the entries put below.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static  {
            // Ids 0 to 4 come from BR. viewModel and viewmodel differ only in letter case but are
            // separate properties with distinct ids, 3 and 4.
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.event, "event");
            sKeys.put(BR.menuEvent, "menuEvent");
            sKeys.put(BR.viewModel, "viewModel");
            sKeys.put(BR.viewmodel, "viewmodel");
        }
    }

    /**
     * Holds the tag-to-layout map used by getLayoutId. Its keys are the same 27 tag strings that
     * getDataBinder compares against, so a tag added or renamed in one place must change in both.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys are root-view tag strings and values are R.layout resource ids.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

        static  {
            // For example, getLayoutId("layout/activity_mission_library_0") returns
            // R.layout.activity_mission_library. Passing that id to getDataBinder gives index 1
            // and, with the same tag on the view, an ActivityMissionLibraryBindingImpl.
            sKeys.put("layout/activity_mission_library_0", R.layout.activity_mission_library);
            sKeys.put("layout/app_fragment_base_mission_0", R.layout.app_fragment_base_mission);
            sKeys.put("layout/app_fragment_waypoint_mission_0", R.layout.app_fragment_waypoint_mission);
            sKeys.put("layout/dialog_base_slide_0", R.layout.dialog_base_slide);
            sKeys.put("layout/dialog_heq_confirm_0", R.layout.dialog_heq_confirm);
            sKeys.put("layout/dialog_input_0", R.layout.dialog_input);
            sKeys.put("layout/dialog_kml_type_0", R.layout.dialog_kml_type);
            sKeys.put("layout/dialog_loiter_point_tip_0", R.layout.dialog_loiter_point_tip);
            sKeys.put("layout/dialog_mission_type_0", R.layout.dialog_mission_type);
            sKeys.put("layout/dialog_options_confirm_0", R.layout.dialog_options_confirm);
            sKeys.put("layout/fragment_airline_0", R.layout.fragment_airline);
            sKeys.put("layout/fragment_corridor_0", R.layout.fragment_corridor);
            sKeys.put("layout/fragment_mission_check_0", R.layout.fragment_mission_check);
            sKeys.put("layout/fragment_mission_preflight_0", R.layout.fragment_mission_preflight);
            sKeys.put("layout/fragment_survey_0", R.layout.fragment_survey);
            sKeys.put("layout/fragment_waypoint_0", R.layout.fragment_waypoint);
            sKeys.put("layout/fragment_waypoint_home_0", R.layout.fragment_waypoint_home);
            sKeys.put("layout/fragment_waypoint_item_0", R.layout.fragment_waypoint_item);
            sKeys.put("layout/fragment_waypoint_setting_0", R.layout.fragment_waypoint_setting);
            sKeys.put("layout/fragment_waypoint_v2_0", R.layout.fragment_waypoint_v2);
            sKeys.put("layout/item_mission_error_0", R.layout.item_mission_error);
            sKeys.put("layout/item_waypoint_0", R.layout.item_waypoint);
            sKeys.put("layout/item_waypoint_type_0", R.layout.item_waypoint_type);
            sKeys.put("layout/panel_point_type_0", R.layout.panel_point_type);
            sKeys.put("layout/widget_corridor_setting_0", R.layout.widget_corridor_setting);
            sKeys.put("layout/widget_mission_setting_0", R.layout.widget_mission_setting);
            sKeys.put("layout/widget_survey_setting_0", R.layout.widget_survey_setting);
        }
    }
}
