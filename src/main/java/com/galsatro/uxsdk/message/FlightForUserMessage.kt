/*
 * Builds a user-facing flight-controller message. Given a FlightControllerMessage, it copies the
 * text, type and level, then replaces the text with a localized string picked by type from the SDK
 * application's resources. Types with no mapping keep the controller's own wording but get show
 * set to false, so consumers can filter them out. Without a source message every field keeps its
 * default and no resource lookup happens.
 */
package com.galsatro.uxsdk.message

import android.app.Application

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.enums.FlightControllerMessageLevel
import com.galsatro.drone.fc.enums.FlightControllerMessageType
import com.galsatro.drone.fc.message.FlightControllerMessage
import com.galsatro.uxsdk.R

/**
 * The constructor parameter shares its name with the message property, so inside init, message
 * means the parameter and this.message means the property.
 */
class FlightForUserMessage(message: FlightControllerMessage? = null) {
    var message:String = ""
    var type = FlightControllerMessageType.UNKNOWN
    var level = FlightControllerMessageLevel.INFO
    /**
     * Starts true and is cleared only by the else branch in convertByType, so an instance built
     * with no source message stays visible even though its type is UNKNOWN.
     */
    var show:Boolean = true

    init {
        // let runs only for a non-null source, so the no-argument form never touches HEQSDKManager
        // or the resources.
        message?.let{
            this.message = it.message
            this.type = it.type
            this.level = it.level
            // Must follow the three assignments above, because the when switches on the copied
            // type and falls back to the copied text; its return value is discarded, since the
            // work is done by mutating this instance.
            convertByType()
        }
    }

    private fun convertByType(): FlightForUserMessage {
        // Fetched before the type switch, so HEQSDKManager must already hold an application even
        // when the type turns out to be unmapped.
        val context: Application = HEQSDKManager.getInstance().application
        // Seeded with the controller text so that the else branch, which assigns nothing, leaves
        // the original wording in place.
        var msg = message
        when(type){
            FlightControllerMessageType.GEOFENCE_VIOLATION ->{
                msg =  context.getString(R.string.app_msg_geofence_violation)
            }
            FlightControllerMessageType.UNKNOWN_DRONE_POSITION -> {
                msg = context.getString(R.string. app_msg_no_gps)
            }
            FlightControllerMessageType.AIR_SPEED_EXCEPTION -> {
                msg = context.getString(R.string.app_msg_airspeed_exception)
            }
            FlightControllerMessageType.COMPASS_EXCEPTION -> {
                msg = context.getString(R.string.app_msg_compass_exception)
            }
            FlightControllerMessageType.ACCEL_EXCEPTION -> {
                msg = context.getString(R.string.app_msg_accels_exception)
            }
            FlightControllerMessageType.GYRO_EXCEPTION -> {
                msg = context.getString(R.string.app_msg_gyroscope_exception)
            }
            FlightControllerMessageType.ACCEL_ERROR_NEED_REBOOT -> {
                msg = context.getString(R.string.  app_msg_accels_error)
            }
            FlightControllerMessageType.COMPASS_ERROR_NEED_REBOOT -> {
                msg =  context.getString(R.string.app_msg_compass_error)
            }
            FlightControllerMessageType.ATTITUDE_ANGLE_TOO_LARGE -> {
                msg = context.getString(R.string.   app_msg_large_angel)
            }
            FlightControllerMessageType.UNKNOWN_HOME -> {
                msg =  context.getString(R.string.app_msg_unkown_home)
            }
            FlightControllerMessageType.NEED_REBOOT -> {
                msg =  context.getString(R.string.  app_msg_reboot)
            }
            FlightControllerMessageType.LOW_BATTERY_REJECT_ARM -> {
                msg = context.getString(R.string.   app_msg_preflight_battery)
            }
            FlightControllerMessageType.SERIOUS_BATTERY_LAND -> {
                msg = context.getString(R.string.app_msg_flight_serious_battery)
            }
            FlightControllerMessageType.REJECT_AUTO_RTL -> {
                msg = context.getString(R.string.   app_msg_reject_auto)
            }
            FlightControllerMessageType.REJECT_ALTITUDE_CONTROL -> {
                msg =  context.getString(R.string.app_msg_reject_alt)
            }
            FlightControllerMessageType.REJECT_POSITION_CONTROL -> {
                msg =  context.getString(R.string.app_msg_reject_pos)
            }
            FlightControllerMessageType.ALL_DATA_LINKS_LOST -> {
                msg = context.getString(R.string.app_msg_disconnected)
            }
            FlightControllerMessageType.TRANSITION_TIMEOUT -> {
                msg = context.getString(R.string.app_msg_switch_fixed_wind_failed)
            }
            FlightControllerMessageType.DANGEROUS_ATTITUDE -> {
                msg =  context.getString(R.string.app_msg_auto_switch_rotor)
            }
            FlightControllerMessageType.PREFLIGHT_CHECKED_FAILED ->{
                msg =  context.getString(R.string.app_prefly_check_fail)
            }
            FlightControllerMessageType.KILL_SWITCH_ENGAGED -> {
                msg =  context.getString(R.string.   app_kill_switch_engaged)
            }
            FlightControllerMessageType.RTL_SWITCH_ENGAGED -> {
                msg =  context.getString(R.string.  app_rtl_switch_engaged)
            }
            FlightControllerMessageType.STRONG_MAGNETIC_INTERFERENCE -> {
                msg = context.getString(R.string.   app_strong_magnetic_interference)
            }
            // Unmapped types (including UNKNOWN) are not shown to the user
            else -> show = false
        }
        // Written back in every case; for unmapped types this stores the same text again.
        this.message = msg
        // Returns this for chaining, though the only caller shown, init, ignores it.
        return this
    }
}
