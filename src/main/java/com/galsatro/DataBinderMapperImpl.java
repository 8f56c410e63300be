/*
 * Maps this module's layout resource ids to data binding classes, and maps tag strings back to
 * layout ids. getDataBinder first turns a layout id into a local number from 1 to 63 using
 * INTERNAL_LAYOUT_ID_LOOKUP. A switch on that number then compares the view's tag with the one
 * expected "layout/<name>_0" string and builds the matching binding class, throwing if the tag is
 * missing or different. getLayoutId goes the other way, from such a tag string to the resource id,
 * through InnerLayoutIdLookup, and convertBrIdToString turns a small variable id into its name
 * through InnerBrLookup. Ids this module does not know give null or 0, and collectDependencies
 * lists mappers from other modules that can be asked instead.
 */
package com.galsatro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsatro.databinding.ActivityAppSettingBindingImpl;
import com.galsatro.databinding.ActivityCloudBindingImpl;
import com.galsatro.databinding.ActivityDeviceConfigBindingImpl;
import com.galsatro.databinding.ActivityFlightReviewBindingImpl;
import com.galsatro.databinding.ActivityFlightReviewLibraryBindingImpl;
import com.galsatro.databinding.ActivityHomeBindingImpl;
import com.galsatro.databinding.ActivityMainBindingImpl;
import com.galsatro.databinding.ActivityOverviewBindingImpl;
import com.galsatro.databinding.ActivitySettingBindingImpl;
import com.galsatro.databinding.ActivityTestBindingImpl;
import com.galsatro.databinding.AppActivitySplashBindingImpl;
import com.galsatro.databinding.AppControllerModeSketchMapBindingImpl;
import com.galsatro.databinding.AppPanelMapStyleBindingImpl;
import com.galsatro.databinding.AppPopupConnectionFailSafeBehaviorBindingImpl;
import com.galsatro.databinding.AppPopupVioHomeSettingsBindingImpl;
import com.galsatro.databinding.DialogCalculateAmpsPerVoltageBindingImpl;
import com.galsatro.databinding.DialogCalculateDividerVoltageBindingImpl;
import com.galsatro.databinding.DialogCustomRtspInputBindingImpl;
import com.galsatro.databinding.DialogFcSnInputBindingImpl;
import com.galsatro.databinding.DialogG640tProtocolChannelBindingImpl;
import com.galsatro.databinding.DialogJoystickModeSwitchBindingImpl;
import com.galsatro.databinding.DialogLiveTipsBindingImpl;
import com.galsatro.databinding.DialogNovaFactoryConfigBindingImpl;
import com.galsatro.databinding.FragmentAccelCalibrationBindingImpl;
import com.galsatro.databinding.FragmentAirCalibrationBindingImpl;
import com.galsatro.databinding.FragmentApmAccelCalibrationBindingImpl;
import com.galsatro.databinding.FragmentApmCompassCalibrationBindingImpl;
import com.galsatro.databinding.FragmentAppSettingBindingImpl;
import com.galsatro.databinding.FragmentBatteryBindingImpl;
import com.galsatro.databinding.FragmentBatteryCalibrationSettingBindingImpl;
import com.galsatro.databinding.FragmentCloudSettingBindingImpl;
import com.galsatro.databinding.FragmentCommonSettingBindingImpl;
import com.galsatro.databinding.FragmentCommunicateConfigBindingImpl;
import com.galsatro.databinding.FragmentCompassCalibrationBindingImpl;
import com.galsatro.databinding.FragmentControlSettingBindingImpl;
import com.galsatro.databinding.FragmentCustomDataBindingImpl;
import com.galsatro.databinding.FragmentCustomLiveBindingImpl;
import com.galsatro.databinding.FragmentDeviceInfoBindingImpl;
import com.galsatro.databinding.FragmentDroneManageSettingBindingImpl;
import com.galsatro.databinding.FragmentFindDroneBindingImpl;
import com.galsatro.databinding.FragmentFlightSettingBindingImpl;
import com.galsatro.databinding.FragmentGyroscopeCalibrationBindingImpl;
import com.galsatro.databinding.FragmentJoystickModeBindingImpl;
import com.galsatro.databinding.FragmentLanguageSettingBindingImpl;
import com.galsatro.databinding.FragmentLevelHCalibrationBindingImpl;
import com.galsatro.databinding.FragmentMapSettingBindingImpl;
import com.galsatro.databinding.FragmentMapping2dBindingImpl;
import com.galsatro.databinding.FragmentMapping2dSettingBindingImpl;
import com.galsatro.databinding.FragmentMappingStripBindingImpl;
import com.galsatro.databinding.FragmentMappingStripSettingBindingImpl;
import com.galsatro.databinding.FragmentOperationGainSettingBindingImpl;
import com.galsatro.databinding.FragmentProductSelectBindingImpl;
import com.galsatro.databinding.FragmentProfessionalSettingBindingImpl;
import com.galsatro.databinding.FragmentRcBindingImpl;
import com.galsatro.databinding.FragmentRtkBindingImpl;
import com.galsatro.databinding.FragmentSbusConfigBindingImpl;
import com.galsatro.databinding.FragmentSupportCameraBindingImpl;
import com.galsatro.databinding.FragmentTrackSettingBindingImpl;
import com.galsatro.databinding.FragmentUnitSettingBindingImpl;
import com.galsatro.databinding.FragmentVirtualJoystickSettingBindingImpl;
import com.galsatro.databinding.FragmentWaypointV2BindingImpl;
import com.galsatro.databinding.FragmentWaypointV2MissionSettingBindingImpl;
import com.galsatro.databinding.FragmentWaypointV2WaypointSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table here is static and filled once in static initializers, so instances hold no state of
 * their own and any two instances behave the same. The per-call work is a map lookup, a tag
 * comparison and, on success, one new binding object.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold; getDataBinder relies on this to tell a layout of this module (result above 0) from any
   * other layout.
   */
  private static final int LAYOUT_ACTIVITYAPPSETTING = 1;

  private static final int LAYOUT_ACTIVITYCLOUD = 2;

  private static final int LAYOUT_ACTIVITYDEVICECONFIG = 3;

  private static final int LAYOUT_ACTIVITYFLIGHTREVIEW = 4;

  private static final int LAYOUT_ACTIVITYFLIGHTREVIEWLIBRARY = 5;

  private static final int LAYOUT_ACTIVITYHOME = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYOVERVIEW = 8;

  private static final int LAYOUT_ACTIVITYSETTING = 9;

  private static final int LAYOUT_ACTIVITYTEST = 10;

  private static final int LAYOUT_APPACTIVITYSPLASH = 11;

  private static final int LAYOUT_APPCONTROLLERMODESKETCHMAP = 12;

  private static final int LAYOUT_APPPANELMAPSTYLE = 13;

  private static final int LAYOUT_APPPOPUPCONNECTIONFAILSAFEBEHAVIOR = 14;

  private static final int LAYOUT_APPPOPUPVIOHOMESETTINGS = 15;

  private static final int LAYOUT_DIALOGCALCULATEAMPSPERVOLTAGE = 16;

  private static final int LAYOUT_DIALOGCALCULATEDIVIDERVOLTAGE = 17;

  private static final int LAYOUT_DIALOGCUSTOMRTSPINPUT = 18;

  private static final int LAYOUT_DIALOGFCSNINPUT = 19;

  private static final int LAYOUT_DIALOGG640TPROTOCOLCHANNEL = 20;

  private static final int LAYOUT_DIALOGJOYSTICKMODESWITCH = 21;

  private static final int LAYOUT_DIALOGLIVETIPS = 22;

  private static final int LAYOUT_DIALOGNOVAFACTORYCONFIG = 23;

  private static final int LAYOUT_FRAGMENTACCELCALIBRATION = 24;

  private static final int LAYOUT_FRAGMENTAIRCALIBRATION = 25;

  private static final int LAYOUT_FRAGMENTAPMACCELCALIBRATION = 26;

  private static final int LAYOUT_FRAGMENTAPMCOMPASSCALIBRATION = 27;

  private static final int LAYOUT_FRAGMENTAPPSETTING = 28;

  private static final int LAYOUT_FRAGMENTBATTERY = 29;

  private static final int LAYOUT_FRAGMENTBATTERYCALIBRATIONSETTING = 30;

  private static final int LAYOUT_FRAGMENTCLOUDSETTING = 31;

  private static final int LAYOUT_FRAGMENTCOMMONSETTING = 32;

  private static final int LAYOUT_FRAGMENTCOMMUNICATECONFIG = 33;

  private static final int LAYOUT_FRAGMENTCOMPASSCALIBRATION = 34;

  private static final int LAYOUT_FRAGMENTCONTROLSETTING = 35;

  private static final int LAYOUT_FRAGMENTCUSTOMDATA = 36;

  private static final int LAYOUT_FRAGMENTCUSTOMLIVE = 37;

  private static final int LAYOUT_FRAGMENTDEVICEINFO = 38;

  private static final int LAYOUT_FRAGMENTDRONEMANAGESETTING = 39;

  private static final int LAYOUT_FRAGMENTFINDDRONE = 40;

  private static final int LAYOUT_FRAGMENTFLIGHTSETTING = 41;

  private static final int LAYOUT_FRAGMENTGYROSCOPECALIBRATION = 42;

  private static final int LAYOUT_FRAGMENTJOYSTICKMODE = 43;

  private static final int LAYOUT_FRAGMENTLANGUAGESETTING = 44;

  private static final int LAYOUT_FRAGMENTLEVELHCALIBRATION = 45;

  /**
   * Values 46, 47 and 48 do not follow declaration order: mapping 2d is 48, mapping2d setting is
   * 47 and map setting, declared below, is 46. Each number is still used once across the 63
   * constants, which is all the switch needs, since case order does not matter; two equal values
   * would be duplicate case labels and fail to compile.
   */
  private static final int LAYOUT_FRAGMENTMAPPING2D = 48;

  private static final int LAYOUT_FRAGMENTMAPPING2DSETTING = 47;

  private static final int LAYOUT_FRAGMENTMAPPINGSTRIP = 49;

  private static final int LAYOUT_FRAGMENTMAPPINGSTRIPSETTING = 50;

  /**
   * Numbered 46 although declared after the mapping constants, so numerically it sits between
   * level-H calibration (45) and mapping2d setting (47); the put calls in the static block list it
   * in that numeric position.
   */
  private static final int LAYOUT_FRAGMENTMAPSETTING = 46;

  private static final int LAYOUT_FRAGMENTOPERATIONGAINSETTING = 51;

  private static final int LAYOUT_FRAGMENTPRODUCTSELECT = 52;

  private static final int LAYOUT_FRAGMENTPROFESSIONALSETTING = 53;

  private static final int LAYOUT_FRAGMENTRC = 54;

  private static final int LAYOUT_FRAGMENTRTK = 55;

  private static final int LAYOUT_FRAGMENTSBUSCONFIG = 56;

  private static final int LAYOUT_FRAGMENTSUPPORTCAMERA = 57;

  private static final int LAYOUT_FRAGMENTTRACKSETTING = 58;

  private static final int LAYOUT_FRAGMENTUNITSETTING = 59;

  private static final int LAYOUT_FRAGMENTVIRTUALJOYSTICKSETTING = 60;

  private static final int LAYOUT_FRAGMENTWAYPOINTV2 = 61;

  private static final int LAYOUT_FRAGMENTWAYPOINTV2MISSIONSETTING = 62;

  /**
   * 63 is both the highest local number and the count of layouts, since the values fill 1 to 63
   * with no gaps; the initial capacities of INTERNAL_LAYOUT_ID_LOOKUP and of the tag map in
   * InnerLayoutIdLookup use the same figure.
   */
  private static final int LAYOUT_FRAGMENTWAYPOINTV2WAYPOINTSETTING = 63;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above; an initial capacity of 63
   * equals the number of put calls, so the array does not need to grow while the static block
   * fills it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(63);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the array.
    // Each layout appears once as a key; putting the same key twice would keep only the later
    // value, so two constants could not share one layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_setting, LAYOUT_ACTIVITYAPPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cloud, LAYOUT_ACTIVITYCLOUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_config, LAYOUT_ACTIVITYDEVICECONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_review, LAYOUT_ACTIVITYFLIGHTREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flight_review_library, LAYOUT_ACTIVITYFLIGHTREVIEWLIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_overview, LAYOUT_ACTIVITYOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test, LAYOUT_ACTIVITYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_activity_splash, LAYOUT_APPACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_controller_mode_sketch_map, LAYOUT_APPCONTROLLERMODESKETCHMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_panel_map_style, LAYOUT_APPPANELMAPSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_popup_connection_fail_safe_behavior, LAYOUT_APPPOPUPCONNECTIONFAILSAFEBEHAVIOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_popup_vio_home_settings, LAYOUT_APPPOPUPVIOHOMESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_calculate_amps_per_voltage, LAYOUT_DIALOGCALCULATEAMPSPERVOLTAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_calculate_divider_voltage, LAYOUT_DIALOGCALCULATEDIVIDERVOLTAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom_rtsp_input, LAYOUT_DIALOGCUSTOMRTSPINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fc_sn_input, LAYOUT_DIALOGFCSNINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_g640t_protocol_channel, LAYOUT_DIALOGG640TPROTOCOLCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_joystick_mode_switch, LAYOUT_DIALOGJOYSTICKMODESWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_live_tips, LAYOUT_DIALOGLIVETIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_nova_factory_config, LAYOUT_DIALOGNOVAFACTORYCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_accel_calibration, LAYOUT_FRAGMENTACCELCALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_air_calibration, LAYOUT_FRAGMENTAIRCALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_apm_accel_calibration, LAYOUT_FRAGMENTAPMACCELCALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_apm_compass_calibration, LAYOUT_FRAGMENTAPMCOMPASSCALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_setting, LAYOUT_FRAGMENTAPPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battery, LAYOUT_FRAGMENTBATTERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battery_calibration_setting, LAYOUT_FRAGMENTBATTERYCALIBRATIONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cloud_setting, LAYOUT_FRAGMENTCLOUDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_setting, LAYOUT_FRAGMENTCOMMONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_communicate_config, LAYOUT_FRAGMENTCOMMUNICATECONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_compass_calibration, LAYOUT_FRAGMENTCOMPASSCALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_control_setting, LAYOUT_FRAGMENTCONTROLSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_data, LAYOUT_FRAGMENTCUSTOMDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_live, LAYOUT_FRAGMENTCUSTOMLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_info, LAYOUT_FRAGMENTDEVICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drone_manage_setting, LAYOUT_FRAGMENTDRONEMANAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find_drone, LAYOUT_FRAGMENTFINDDRONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_flight_setting, LAYOUT_FRAGMENTFLIGHTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gyroscope_calibration, LAYOUT_FRAGMENTGYROSCOPECALIBRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_joystick_mode, LAYOUT_FRAGMENTJOYSTICKMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_language_setting, LAYOUT_FRAGMENTLANGUAGESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_level_h_calibration, LAYOUT_FRAGMENTLEVELHCALIBRATION);
    // Entries follow local-number order here rather than name order: fragment_map_setting (46)
    // comes before fragment_mapping2d_setting (47) and fragment_mapping_2d (48). SparseIntArray
    // keeps its keys sorted by resource id regardless, so insertion order has no effect on
    // lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_map_setting, LAYOUT_FRAGMENTMAPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mapping2d_setting, LAYOUT_FRAGMENTMAPPING2DSETTING);
    // fragment_mapping2d_setting and fragment_mapping_2d are distinct resource names, one without
    // and one with an underscore before 2d, so they are separate keys with separate local numbers.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mapping_2d, LAYOUT_FRAGMENTMAPPING2D);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mapping_strip, LAYOUT_FRAGMENTMAPPINGSTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mapping_strip_setting, LAYOUT_FRAGMENTMAPPINGSTRIPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_operation_gain_setting, LAYOUT_FRAGMENTOPERATIONGAINSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_select, LAYOUT_FRAGMENTPRODUCTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_professional_setting, LAYOUT_FRAGMENTPROFESSIONALSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rc, LAYOUT_FRAGMENTRC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rtk, LAYOUT_FRAGMENTRTK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sbus_config, LAYOUT_FRAGMENTSBUSCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_support_camera, LAYOUT_FRAGMENTSUPPORTCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_track_setting, LAYOUT_FRAGMENTTRACKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_unit_setting, LAYOUT_FRAGMENTUNITSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_virtual_joystick_setting, LAYOUT_FRAGMENTVIRTUALJOYSTICKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_waypoint_v2, LAYOUT_FRAGMENTWAYPOINTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_waypoint_v2_mission_setting, LAYOUT_FRAGMENTWAYPOINTV2MISSIONSETTING);
    // Last of the 63 entries. A layout with no entry here gets 0 from the lookup and never reaches
    // the switch, even if the switch has a case for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_waypoint_v2_waypoint_setting, LAYOUT_FRAGMENTWAYPOINTV2WAYPOINTSETTING);
  }

  /**
   * Builds the binding for a layout with one root view. The steps are: resource id to local
   * number, a check that the number is above 0, a check that the tag is present, then a case that
   * compares the tag with one exact string and constructs the binding from component and view.
   * component is passed to the constructor unchanged. The method returns null when layoutId is not
   * one of this module's layouts, so the caller can try another mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an unknown id the lookup returns 0. For example, a layout from a library module is not a
    // key here, so control skips the if and the method returns null without reading the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views of other layouts
      // need no tag. Because view is dereferenced at this point, a null view with a known layoutId
      // throws NullPointerException rather than either tag error below.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose view carries no tag cannot be matched to its expected string, so
        // the call fails with a plain RuntimeException instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string literal, so a tag that is not a String, such as an
      // Integer, fails the comparison and reaches the IllegalArgumentException, whose message
      // shows the tag's toString through string concatenation.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPSETTING: {
          // Only the variant ending in _0 is accepted. Any other suffix or spelling, even one
          // naming the same layout, falls through to the throw below.
          if ("layout/activity_app_setting_0".equals(tag)) {
            return new ActivityAppSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUD: {
          if ("layout/activity_cloud_0".equals(tag)) {
            return new ActivityCloudBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICECONFIG: {
          if ("layout/activity_device_config_0".equals(tag)) {
            return new ActivityDeviceConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTREVIEW: {
          if ("layout/activity_flight_review_0".equals(tag)) {
            return new ActivityFlightReviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_review is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLIGHTREVIEWLIBRARY: {
          if ("layout/activity_flight_review_library_0".equals(tag)) {
            return new ActivityFlightReviewLibraryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flight_review_library is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        // Trace: getDataBinder(c, v, R.layout.activity_main) looks up 7 and lands here. If v is
        // tagged "layout/activity_main_0", a new ActivityMainBindingImpl is returned. If v is
        // tagged "layout/activity_home_0", the call throws and names activity_main and the
        // received tag, even though that tag is valid for case 6.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOVERVIEW: {
          if ("layout/activity_overview_0".equals(tag)) {
            return new ActivityOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEST: {
          if ("layout/activity_test_0".equals(tag)) {
            return new ActivityTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
        }
        case  LAYOUT_APPACTIVITYSPLASH: {
          if ("layout/app_activity_splash_0".equals(tag)) {
            return new AppActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_APPCONTROLLERMODESKETCHMAP: {
          if ("layout/app_controller_mode_sketch_map_0".equals(tag)) {
            return new AppControllerModeSketchMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_controller_mode_sketch_map is invalid. Received: " + tag);
        }
        case  LAYOUT_APPPANELMAPSTYLE: {
          if ("layout/app_panel_map_style_0".equals(tag)) {
            return new AppPanelMapStyleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_panel_map_style is invalid. Received: " + tag);
        }
        case  LAYOUT_APPPOPUPCONNECTIONFAILSAFEBEHAVIOR: {
          if ("layout/app_popup_connection_fail_safe_behavior_0".equals(tag)) {
            return new AppPopupConnectionFailSafeBehaviorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_popup_connection_fail_safe_behavior is invalid. Received: " + tag);
        }
        case  LAYOUT_APPPOPUPVIOHOMESETTINGS: {
          if ("layout/app_popup_vio_home_settings_0".equals(tag)) {
            return new AppPopupVioHomeSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_popup_vio_home_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCALCULATEAMPSPERVOLTAGE: {
          if ("layout/dialog_calculate_amps_per_voltage_0".equals(tag)) {
            return new DialogCalculateAmpsPerVoltageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_calculate_amps_per_voltage is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCALCULATEDIVIDERVOLTAGE: {
          if ("layout/dialog_calculate_divider_voltage_0".equals(tag)) {
            return new DialogCalculateDividerVoltageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_calculate_divider_voltage is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOMRTSPINPUT: {
          if ("layout/dialog_custom_rtsp_input_0".equals(tag)) {
            return new DialogCustomRtspInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom_rtsp_input is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFCSNINPUT: {
          if ("layout/dialog_fc_sn_input_0".equals(tag)) {
            return new DialogFcSnInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fc_sn_input is invalid. Received: " + tag);
        }
        // The tag, the resource name and the class name spell this layout in different casing
        // styles, dialog_g640t_protocol_channel against DialogG640tProtocolChannel. Renaming it
        // means changing this case, both put lines and the constant together.
        case  LAYOUT_DIALOGG640TPROTOCOLCHANNEL: {
          if ("layout/dialog_g640t_protocol_channel_0".equals(tag)) {
            return new DialogG640tProtocolChannelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_g640t_protocol_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGJOYSTICKMODESWITCH: {
          if ("layout/dialog_joystick_mode_switch_0".equals(tag)) {
            return new DialogJoystickModeSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_joystick_mode_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLIVETIPS: {
          if ("layout/dialog_live_tips_0".equals(tag)) {
            return new DialogLiveTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_live_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOVAFACTORYCONFIG: {
          if ("layout/dialog_nova_factory_config_0".equals(tag)) {
            return new DialogNovaFactoryConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_nova_factory_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCELCALIBRATION: {
          if ("layout/fragment_accel_calibration_0".equals(tag)) {
            return new FragmentAccelCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_accel_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAIRCALIBRATION: {
          if ("layout/fragment_air_calibration_0".equals(tag)) {
            return new FragmentAirCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_air_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPMACCELCALIBRATION: {
          if ("layout/fragment_apm_accel_calibration_0".equals(tag)) {
            return new FragmentApmAccelCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apm_accel_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPMCOMPASSCALIBRATION: {
          if ("layout/fragment_apm_compass_calibration_0".equals(tag)) {
            return new FragmentApmCompassCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apm_compass_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPSETTING: {
          if ("layout/fragment_app_setting_0".equals(tag)) {
            return new FragmentAppSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_setting is invalid. Received: " + tag);
        }
        // fragment_battery (29) and fragment_battery_calibration_setting (30) are separate
        // layouts. The shorter tag is not accepted as a prefix of the longer one, because equals
        // compares whole strings.
        case  LAYOUT_FRAGMENTBATTERY: {
          if ("layout/fragment_battery_0".equals(tag)) {
            return new FragmentBatteryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_battery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBATTERYCALIBRATIONSETTING: {
          if ("layout/fragment_battery_calibration_setting_0".equals(tag)) {
            return new FragmentBatteryCalibrationSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_battery_calibration_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUDSETTING: {
          if ("layout/fragment_cloud_setting_0".equals(tag)) {
            return new FragmentCloudSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONSETTING: {
          if ("layout/fragment_common_setting_0".equals(tag)) {
            return new FragmentCommonSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMUNICATECONFIG: {
          if ("layout/fragment_communicate_config_0".equals(tag)) {
            return new FragmentCommunicateConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_communicate_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPASSCALIBRATION: {
          if ("layout/fragment_compass_calibration_0".equals(tag)) {
            return new FragmentCompassCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_compass_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTROLSETTING: {
          if ("layout/fragment_control_setting_0".equals(tag)) {
            return new FragmentControlSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_control_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMDATA: {
          if ("layout/fragment_custom_data_0".equals(tag)) {
            return new FragmentCustomDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMLIVE: {
          if ("layout/fragment_custom_live_0".equals(tag)) {
            return new FragmentCustomLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICEINFO: {
          if ("layout/fragment_device_info_0".equals(tag)) {
            return new FragmentDeviceInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDRONEMANAGESETTING: {
          if ("layout/fragment_drone_manage_setting_0".equals(tag)) {
            return new FragmentDroneManageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drone_manage_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFINDDRONE: {
          if ("layout/fragment_find_drone_0".equals(tag)) {
            return new FragmentFindDroneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find_drone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFLIGHTSETTING: {
          if ("layout/fragment_flight_setting_0".equals(tag)) {
            return new FragmentFlightSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_flight_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGYROSCOPECALIBRATION: {
          if ("layout/fragment_gyroscope_calibration_0".equals(tag)) {
            return new FragmentGyroscopeCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gyroscope_calibration is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOYSTICKMODE: {
          if ("layout/fragment_joystick_mode_0".equals(tag)) {
            return new FragmentJoystickModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_joystick_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLANGUAGESETTING: {
          if ("layout/fragment_language_setting_0".equals(tag)) {
            return new FragmentLanguageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEVELHCALIBRATION: {
          if ("layout/fragment_level_h_calibration_0".equals(tag)) {
            return new FragmentLevelHCalibrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_level_h_calibration is invalid. Received: " + tag);
        }
        // Holds local number 46. It follows the level-H case (45) and precedes 47 and 48 in
        // source, which matches the numeric order of the static block rather than the declaration
        // order of the constants.
        case  LAYOUT_FRAGMENTMAPSETTING: {
          if ("layout/fragment_map_setting_0".equals(tag)) {
            return new FragmentMapSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_setting is invalid. Received: " + tag);
        }
        // This tag spells mapping2d with no underscore, while the next case expects
        // fragment_mapping_2d with one. Swapping the two strings would make each layout's view
        // fail its own check.
        case  LAYOUT_FRAGMENTMAPPING2DSETTING: {
          if ("layout/fragment_mapping2d_setting_0".equals(tag)) {
            return new FragmentMapping2dSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mapping2d_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPPING2D: {
          if ("layout/fragment_mapping_2d_0".equals(tag)) {
            return new FragmentMapping2dBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mapping_2d is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPPINGSTRIP: {
          if ("layout/fragment_mapping_strip_0".equals(tag)) {
            return new FragmentMappingStripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mapping_strip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPPINGSTRIPSETTING: {
          if ("layout/fragment_mapping_strip_setting_0".equals(tag)) {
            return new FragmentMappingStripSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mapping_strip_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOPERATIONGAINSETTING: {
          if ("layout/fragment_operation_gain_setting_0".equals(tag)) {
            return new FragmentOperationGainSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_operation_gain_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTSELECT: {
          if ("layout/fragment_product_select_0".equals(tag)) {
            return new FragmentProductSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFESSIONALSETTING: {
          if ("layout/fragment_professional_setting_0".equals(tag)) {
            return new FragmentProfessionalSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_professional_setting is invalid. Received: " + tag);
        }
        // Round trip: getLayoutId("layout/fragment_rc_0") gives R.layout.fragment_rc, which
        // INTERNAL_LAYOUT_ID_LOOKUP turns into 54, and that reaches this case with the same
        // string. The tag strings here and in InnerLayoutIdLookup must stay identical for the
        // round trip to hold.
        case  LAYOUT_FRAGMENTRC: {
          if ("layout/fragment_rc_0".equals(tag)) {
            return new FragmentRcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rc is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRTK: {
          if ("layout/fragment_rtk_0".equals(tag)) {
            return new FragmentRtkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rtk is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSBUSCONFIG: {
          if ("layout/fragment_sbus_config_0".equals(tag)) {
            return new FragmentSbusConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sbus_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUPPORTCAMERA: {
          if ("layout/fragment_support_camera_0".equals(tag)) {
            return new FragmentSupportCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_support_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRACKSETTING: {
          if ("layout/fragment_track_setting_0".equals(tag)) {
            return new FragmentTrackSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_track_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNITSETTING: {
          if ("layout/fragment_unit_setting_0".equals(tag)) {
            return new FragmentUnitSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unit_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIRTUALJOYSTICKSETTING: {
          if ("layout/fragment_virtual_joystick_setting_0".equals(tag)) {
            return new FragmentVirtualJoystickSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_virtual_joystick_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAYPOINTV2: {
          if ("layout/fragment_waypoint_v2_0".equals(tag)) {
            return new FragmentWaypointV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_waypoint_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAYPOINTV2MISSIONSETTING: {
          if ("layout/fragment_waypoint_v2_mission_setting_0".equals(tag)) {
            return new FragmentWaypointV2MissionSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_waypoint_v2_mission_setting is invalid. Received: " + tag);
        }
        // Highest local number, 63. A local number with no matching case would leave the switch
        // without returning or throwing, so the method would end at the final return null.
        case  LAYOUT_FRAGMENTWAYPOINTV2WAYPOINTSETTING: {
          if ("layout/fragment_waypoint_v2_waypoint_setting_0".equals(tag)) {
            return new FragmentWaypointV2WaypointSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_waypoint_v2_waypoint_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids that are not in the lookup, and also for a local number with no case.
    // In both situations the caller gets null rather than an exception.
    return null;
  }

  /**
   * Handles layouts that inflate to several root views and takes the tag from the first view. Its
   * early checks mirror the single-view version, but its switch holds no cases. So for any of this
   * module's layouts with a tagged first view it returns null, and it throws only when views[0]
   * has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // As in the single-view method, 0 means the layout is not one of this module's 63.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; tags on the remaining views are not read. A null
      // element at index 0 would throw NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case labels, so every local number leaves the switch and reaches the return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverses the tag check by turning a tag string into the resource id. The map holds boxed
   * Integer values, so a missing tag can be told apart from a real id and reported as 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once without reading InnerLayoutIdLookup.sKeys, so that nested class
    // is not initialized by such a call.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes that nested class and fills its map;
    // later calls reuse the filled map. An unknown tag, such as "layout/fragment_rc_1", gives null
    // here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only in the non-null branch, so a missing tag returns 0 without a
    // NullPointerException. For example, "layout/fragment_rtk_0" returns R.layout.fragment_rtk.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id from 0 to 4 into its name. Any other id returns null, because
   * SparseArray.get yields null for a missing key. Example: 3 gives "viewModel".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list of seven new mapper instances on each call: the androidx base adapters
   * mapper plus six mappers from other modules. Nothing is cached here, and the ArrayList's
   * initial capacity of 7 matches the seven add calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    // The list order is the order of these add calls, and this method adds no entry for this
    // mapper itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.galsatro.ch4ux.DataBinderMapperImpl());
    result.add(new com.galsatro.gallery.DataBinderMapperImpl());
    result.add(new com.galsatro.mission.DataBinderMapperImpl());
    result.add(new com.calvafen.base.DataBinderMapperImpl());
    result.add(new me.rui.mvvmlazy.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of variables, indexed by their numeric id. As a nested static class it is
   * initialized on the first read of sKeys, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 holds "_all" and ids 1 to 4 hold variable names; these ids are unrelated to the local
      // layout numbers of the outer class.
      sKeys.put(0, "_all");
      sKeys.put(1, "event");
      sKeys.put(2, "menuEvent");
      // "viewModel" and "viewmodel" differ only in case and have separate ids, 3 and 4. Each name
      // is reached only through its own id.
      sKeys.put(3, "viewModel");
      sKeys.put(4, "viewmodel");
    }
  }

  /**
   * Maps each tag string to its resource id for getLayoutId. It covers the same 63 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, and each key is the exact string the switch in getDataBinder
   * accepts for that layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With capacity 63 and HashMap's default load factor of 0.75, the table starts at 64 buckets
     * with a threshold of 48. It therefore resizes once while the static block adds its 63
     * entries, which affects start-up work only, not the results.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(63);

    static {
      // Each key is the layout name wrapped as "layout/" + name + "_0". For example,
      // activity_app_setting becomes "layout/activity_app_setting_0".
      sKeys.put("layout/activity_app_setting_0", R.layout.activity_app_setting);
      sKeys.put("layout/activity_cloud_0", R.layout.activity_cloud);
      sKeys.put("layout/activity_device_config_0", R.layout.activity_device_config);
      sKeys.put("layout/activity_flight_review_0", R.layout.activity_flight_review);
      sKeys.put("layout/activity_flight_review_library_0", R.layout.activity_flight_review_library);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_overview_0", R.layout.activity_overview);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_test_0", R.layout.activity_test);
      sKeys.put("layout/app_activity_splash_0", R.layout.app_activity_splash);
      sKeys.put("layout/app_controller_mode_sketch_map_0", R.layout.app_controller_mode_sketch_map);
      sKeys.put("layout/app_panel_map_style_0", R.layout.app_panel_map_style);
      sKeys.put("layout/app_popup_connection_fail_safe_behavior_0", R.layout.app_popup_connection_fail_safe_behavior);
      sKeys.put("layout/app_popup_vio_home_settings_0", R.layout.app_popup_vio_home_settings);
      sKeys.put("layout/dialog_calculate_amps_per_voltage_0", R.layout.dialog_calculate_amps_per_voltage);
      sKeys.put("layout/dialog_calculate_divider_voltage_0", R.layout.dialog_calculate_divider_voltage);
      sKeys.put("layout/dialog_custom_rtsp_input_0", R.layout.dialog_custom_rtsp_input);
      sKeys.put("layout/dialog_fc_sn_input_0", R.layout.dialog_fc_sn_input);
      sKeys.put("layout/dialog_g640t_protocol_channel_0", R.layout.dialog_g640t_protocol_channel);
      sKeys.put("layout/dialog_joystick_mode_switch_0", R.layout.dialog_joystick_mode_switch);
      sKeys.put("layout/dialog_live_tips_0", R.layout.dialog_live_tips);
      sKeys.put("layout/dialog_nova_factory_config_0", R.layout.dialog_nova_factory_config);
      sKeys.put("layout/fragment_accel_calibration_0", R.layout.fragment_accel_calibration);
      sKeys.put("layout/fragment_air_calibration_0", R.layout.fragment_air_calibration);
      sKeys.put("layout/fragment_apm_accel_calibration_0", R.layout.fragment_apm_accel_calibration);
      sKeys.put("layout/fragment_apm_compass_calibration_0", R.layout.fragment_apm_compass_calibration);
      sKeys.put("layout/fragment_app_setting_0", R.layout.fragment_app_setting);
      sKeys.put("layout/fragment_battery_0", R.layout.fragment_battery);
      sKeys.put("layout/fragment_battery_calibration_setting_0", R.layout.fragment_battery_calibration_setting);
      sKeys.put("layout/fragment_cloud_setting_0", R.layout.fragment_cloud_setting);
      sKeys.put("layout/fragment_common_setting_0", R.layout.fragment_common_setting);
      sKeys.put("layout/fragment_communicate_config_0", R.layout.fragment_communicate_config);
      sKeys.put("layout/fragment_compass_calibration_0", R.layout.fragment_compass_calibration);
      sKeys.put("layout/fragment_control_setting_0", R.layout.fragment_control_setting);
      sKeys.put("layout/fragment_custom_data_0", R.layout.fragment_custom_data);
      sKeys.put("layout/fragment_custom_live_0", R.layout.fragment_custom_live);
      sKeys.put("layout/fragment_device_info_0", R.layout.fragment_device_info);
      sKeys.put("layout/fragment_drone_manage_setting_0", R.layout.fragment_drone_manage_setting);
      sKeys.put("layout/fragment_find_drone_0", R.layout.fragment_find_drone);
      sKeys.put("layout/fragment_flight_setting_0", R.layout.fragment_flight_setting);
      sKeys.put("layout/fragment_gyroscope_calibration_0", R.layout.fragment_gyroscope_calibration);
      sKeys.put("layout/fragment_joystick_mode_0", R.layout.fragment_joystick_mode);
      sKeys.put("layout/fragment_language_setting_0", R.layout.fragment_language_setting);
      sKeys.put("layout/fragment_level_h_calibration_0", R.layout.fragment_level_h_calibration);
      sKeys.put("layout/fragment_map_setting_0", R.layout.fragment_map_setting);
      sKeys.put("layout/fragment_mapping2d_setting_0", R.layout.fragment_mapping2d_setting);
      sKeys.put("layout/fragment_mapping_2d_0", R.layout.fragment_mapping_2d);
      sKeys.put("layout/fragment_mapping_strip_0", R.layout.fragment_mapping_strip);
      sKeys.put("layout/fragment_mapping_strip_setting_0", R.layout.fragment_mapping_strip_setting);
      sKeys.put("layout/fragment_operation_gain_setting_0", R.layout.fragment_operation_gain_setting);
      sKeys.put("layout/fragment_product_select_0", R.layout.fragment_product_select);
      sKeys.put("layout/fragment_professional_setting_0", R.layout.fragment_professional_setting);
      sKeys.put("layout/fragment_rc_0", R.layout.fragment_rc);
      sKeys.put("layout/fragment_rtk_0", R.layout.fragment_rtk);
      sKeys.put("layout/fragment_sbus_config_0", R.layout.fragment_sbus_config);
      sKeys.put("layout/fragment_support_camera_0", R.layout.fragment_support_camera);
      sKeys.put("layout/fragment_track_setting_0", R.layout.fragment_track_setting);
      sKeys.put("layout/fragment_unit_setting_0", R.layout.fragment_unit_setting);
      sKeys.put("layout/fragment_virtual_joystick_setting_0", R.layout.fragment_virtual_joystick_setting);
      sKeys.put("layout/fragment_waypoint_v2_0", R.layout.fragment_waypoint_v2);
      sKeys.put("layout/fragment_waypoint_v2_mission_setting_0", R.layout.fragment_waypoint_v2_mission_setting);
      // Last entry. A layout added to INTERNAL_LAYOUT_ID_LOOKUP and to the switch also needs a
      // line here, or getLayoutId returns 0 for its tag.
      sKeys.put("layout/fragment_waypoint_v2_waypoint_setting_0", R.layout.fragment_waypoint_v2_waypoint_setting);
    }
  }
}
