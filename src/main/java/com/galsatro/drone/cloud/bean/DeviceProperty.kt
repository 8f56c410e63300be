/*
 * Mutable holder for one snapshot of aircraft state: model, flight mode and status, aircraft and
 * home positions, speeds, battery, gimbal and satellite data, plus a list of payload entries whose
 * element type P the caller chooses. Every field starts at UNKNOWN, zero or null until assigned,
 * so a zero latitude or longitude looks the same as one never set.
 */
package com.galsatro.drone.cloud.bean

import com.galsatro.drone.commom.Model
import com.galsatro.drone.fc.bean.AircraftAltitude
import com.galsatro.drone.fc.bean.BatteryInfo
import com.galsatro.drone.fc.bean.SatelliteParam
import com.galsatro.drone.fc.enums.FlightMode
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.fc.enums.VTOLStatus
import com.galsatro.drone.gimbal.GimbalStatus

class DeviceProperty<P> {
    var model: Model = Model.UNKNOWN
    var flightMode: FlightMode = FlightMode.UNKNOWN
    var flightStatus: FlightStatus = FlightStatus.UNKNOWN
    var height: Double = 0.0
    var vtolStatus: VTOLStatus = VTOLStatus.UNKNOWN
    var aircraftLat: Double = 0.0
    var aircraftLng: Double = 0.0
    var aircraftAltitude: Double = 0.0
    var homeLat: Double = 0.0
    var homeLng: Double = 0.0
    var homeAltitude: Double = 0.0
    var groundSpeed: Float = 0.0f
    var airSpeed: Float = 0.0f
    var distance: Float = 0.0f
    var battery: BatteryInfo? = null
    /**
     * Starts as a fresh empty list for each instance, so payload entries are never shared between
     * snapshots unless the list is replaced.
     */
    var payloadData: MutableList<P> = mutableListOf()
    var gimbalStatus: GimbalStatus? = null
    var satellite: SatelliteParam? = null
    var aircraftAttitude: AircraftAltitude? = null
}
