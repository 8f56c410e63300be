/*
 * Routes telemetry messages from the flight controller into the shared flight state held by
 * MavlinkPropertyManager, and hands battery messages to BatteryManager. onMessage offers each
 * message to a chain of parsers. Each parser compares the message id with one MAVLink type and
 * returns false when it does not match, so the first parser that matches claims the message. A
 * matching parser casts the message, copies or converts its fields into flightData, and returns
 * true. There is no state of its own, so results depend only on the latest message of each type.
 */
package com.galsatro.drone.fc.mavlink.components

import com.galsatro.drone.battery.BatteryManager
import com.galsatro.drone.fc.enums.GPSFixType
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.ixbenex.Messages.MAVLinkMessage
import com.ixbenex.common.msg_attitude
import com.ixbenex.common.msg_battery_info
import com.ixbenex.common.msg_battery_status
import com.ixbenex.common.msg_global_position_int
import com.ixbenex.common.msg_gps_raw_int
import com.ixbenex.common.msg_home_position
import com.ixbenex.common.msg_local_position_ned
import com.ixbenex.common.msg_sys_status
import com.ixbenex.common.msg_vfr_hud

class FlightControllerStatusComponent : IComponents {

    /**
     * Returns true when one of the parsers below matched the message id and false when none did.
     * Message ids are distinct, so changing the order of the checks only changes how many
     * comparisons run before a match, not which parser handles a message.
     */
    override fun onMessage(mavLinkMessage: MAVLinkMessage): Boolean {
        if (parseFixedWindHUD(mavLinkMessage)) return true
        if (parseHomePosition(mavLinkMessage)) return true
        if (parseDronePosition(mavLinkMessage)) return true
        if (parseDroneLocalPosition(mavLinkMessage)) return true
        if (parseGPS(mavLinkMessage)) return true
        if (parseSystemStatus(mavLinkMessage)) return true
        if (parseBatteryStatus(mavLinkMessage)) return true
        if (parseBatteryInfo(mavLinkMessage)) return true
        if (parseAttitude(mavLinkMessage)) return true
        return false
    }

    /**
     * Stores the attitude angles in flightParam; pitch and roll are written as received.
     */
    private fun parseAttitude(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_attitude.MAVLINK_MSG_ID_ATTITUDE) return false
        val attitude = mavLinkMessage as msg_attitude
        // yaw is converted from radians to degrees
        MavlinkPropertyManager.flightData.flightParam.yaw =
            attitude.yaw * 180 / Math.PI.toFloat()
        MavlinkPropertyManager.flightData.flightParam.pitch = attitude.pitch
        MavlinkPropertyManager.flightData.flightParam.roll = attitude.roll
        return true
    }

    private fun parseBatteryStatus(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_battery_status.MAVLINK_MSG_ID_BATTERY_STATUS) return false
        val battery = mavLinkMessage as msg_battery_status
        // BatteryManager keeps the battery state, so this component only forwards the whole
        // message.
        BatteryManager.getInstance().updateBatteryStatus(battery)
        return true
    }

    private fun parseBatteryInfo(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_battery_info.MAVLINK_MSG_ID_BATTERY_INFO) return false
        val battery_info = mavLinkMessage as msg_battery_info
        BatteryManager.getInstance().updateSmartBatteryInfo(battery_info)
        return true
    }

    /**
     * Copies satellite count, fix quality and the eph/epv accuracy values into satelliteParam,
     * without scaling.
     */
    private fun parseGPS(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_gps_raw_int.MAVLINK_MSG_ID_GPS_RAW_INT) return false
        val gps = mavLinkMessage as msg_gps_raw_int
        MavlinkPropertyManager.flightData.satelliteParam.count = gps.satellites_visible.toInt()
        // GPSFixType.find turns the raw unsigned byte fix_type into the app's fix enum.
        MavlinkPropertyManager.flightData.satelliteParam.fixType = GPSFixType.find(gps.fix_type.toInt())
        MavlinkPropertyManager.flightData.satelliteParam.eph = gps.eph
        MavlinkPropertyManager.flightData.satelliteParam.epv = gps.epv
        return true
    }

    /**
     * Copies airspeed and groundspeed from the VFR_HUD message into flightParam.
     */
    private fun parseFixedWindHUD(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_vfr_hud.MAVLINK_MSG_ID_VFR_HUD) return false
        val vfr_hud = mavLinkMessage as msg_vfr_hud
        MavlinkPropertyManager.flightData.flightParam.airSpeed = vfr_hud.airspeed
        MavlinkPropertyManager.flightData.flightParam.groundSpeed = vfr_hud.groundspeed
        return true
    }

    private fun parseHomePosition(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_home_position.MAVLINK_MSG_ID_HOME_POSITION) return false
        val home_position = mavLinkMessage as msg_home_position
        // A home at exactly 0,0 is treated as not yet set; the stored home is kept, and the
        // message still counts as handled.
        if (home_position.latitude == 0 && home_position.longitude == 0) return true
        MavlinkPropertyManager.flightData.homeHEQPosition.lat = home_position.latitude
        MavlinkPropertyManager.flightData.homeHEQPosition.lng = home_position.longitude
        return true
    }

    /**
     * Latitude and longitude are integers in degrees times 1e7, and the same values go both to
     * flightHEQPosition and to flightParam, so both stay in step.
     */
    private fun parseDronePosition(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_global_position_int.MAVLINK_MSG_ID_GLOBAL_POSITION_INT) return false
        val drone_position = mavLinkMessage as msg_global_position_int
        // A 0,0 fix is dropped as no position, so the last valid coordinates stay in place.
        if (drone_position.lat == 0 && drone_position.lon == 0) return true
        MavlinkPropertyManager.flightData.flightHEQPosition.lat = drone_position.lat
        MavlinkPropertyManager.flightData.flightParam.lat =
            drone_position.lat
        MavlinkPropertyManager.flightData.flightHEQPosition.lng = drone_position.lon
        MavlinkPropertyManager.flightData.flightParam.lng =
            drone_position.lon
        return true
    }

    private fun parseDroneLocalPosition(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_local_position_ned.MAVLINK_MSG_ID_LOCAL_POSITION_NED) return false
        val local_position_ned = mavLinkMessage as msg_local_position_ned
        // Only the vertical velocity is used; in the NED frame a positive vz means moving down.
        MavlinkPropertyManager.flightData.flightParam.vz = local_position_ned.vz
        return true
    }

    private fun parseGpsRawInt(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_gps_raw_int.MAVLINK_MSG_ID_GPS_RAW_INT) return false
        val gps_raw_int = mavLinkMessage as msg_gps_raw_int
        if (gps_raw_int.lat == 0 && gps_raw_int.lon == 0) return true
        MavlinkPropertyManager.flightData.flightHEQPosition.lat = gps_raw_int.lat
        MavlinkPropertyManager.flightData.flightParam.lat =
            gps_raw_int.lat
        MavlinkPropertyManager.flightData.flightHEQPosition.lng = gps_raw_int.lon
        MavlinkPropertyManager.flightData.flightParam.lng =
            gps_raw_int.lon
        return true
    }

    /**
     * Copies battery voltage, remaining percentage and current, then turns sensor health bits into
     * calibration states.
     */
    private fun parseSystemStatus(mavLinkMessage: MAVLinkMessage): Boolean {
        if (mavLinkMessage.msgid != msg_sys_status.MAVLINK_MSG_ID_SYS_STATUS) return false
        val status = mavLinkMessage as msg_sys_status
        MavlinkPropertyManager.flightData.flightParam.voltageBattery = status.voltage_battery
        MavlinkPropertyManager.flightData.flightParam.batteryRemaining = status.battery_remaining.toInt()
        MavlinkPropertyManager.flightData.flightParam.currentBattery = status.current_battery.toInt()
        // Bit 0 is gyro health, bit 1 accelerometer and bit 2 magnetometer; for example, flags 0x5
        // marks gyro and mag as calibrated and accel as uncalibrated.
        val flags = status.onboard_control_sensors_health
        // A set health bit maps to STATE_CALIBRATED and a clear bit maps to STATE_UNCALIBRATION,
        // so every status message overwrites all three sensor states.
        if ((flags and 0x00000002L).toInt() == 0x00000002) {
            MavlinkPropertyManager.flightData.sensorStatus.accel = SensorStatusEnum.STATE_CALIBRATED
        } else {
            MavlinkPropertyManager.flightData.sensorStatus.accel =
                SensorStatusEnum.STATE_UNCALIBRATION
        }
        if ((flags and 0x00000001L).toInt() == 0x00000001) {
            MavlinkPropertyManager.flightData.sensorStatus.gyro = SensorStatusEnum.STATE_CALIBRATED
        } else {
            MavlinkPropertyManager.flightData.sensorStatus.gyro = SensorStatusEnum.STATE_UNCALIBRATION
        }
        if ((flags and 0x00000004L).toInt() == 0x00000004) {
            MavlinkPropertyManager.flightData.sensorStatus.mag = SensorStatusEnum.STATE_CALIBRATED
        } else {
            MavlinkPropertyManager.flightData.sensorStatus.mag = SensorStatusEnum.STATE_UNCALIBRATION
        }
        return true
    }

}
