/*
 * Gathers the controller's current state: mode, statuses, aircraft and home positions, parameter
 * groups and firmware version. Only flightMode is in the primary constructor, so data-class
 * equals, hashCode, toString and copy consider just it, and copy() resets every other field to its
 * initializer.
 */
package com.galsatro.drone.fc

import com.galsatro.drone.fc.bean.FlightParam
import com.galsatro.drone.fc.bean.HEQPosition
import com.galsatro.drone.fc.bean.SatelliteParam
import com.galsatro.drone.fc.bean.SensorStatus
import com.galsatro.drone.fc.bean.SettingParams
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.SystemStatus
import com.galsatro.drone.fc.enums.VTOLStatus

data class FlightData(var flightMode: FlightMode){
    var vtolStatus: VTOLStatus = VTOLStatus.UNKNOWN
    var flightStatus:FlightStatus = FlightStatus.UNKNOWN
    var systemStatus:SystemStatus = SystemStatus.UNKNOWN
    /**
     * These holder references are val and cannot be replaced, while settingParam is a var and can
     * be swapped whole.
     */
    val flightHEQPosition:HEQPosition = HEQPosition(0, 0)
    val homeHEQPosition:HEQPosition = HEQPosition(0, 0)
    val flightParam: FlightParam = FlightParam()
    val satelliteParam:SatelliteParam = SatelliteParam()
    val sensorStatus:SensorStatus = SensorStatus()
    var settingParam: SettingParams = SettingParams()
    var fcVersion:String = ""
}
