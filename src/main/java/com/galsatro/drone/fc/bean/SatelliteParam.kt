/*
 * Mutable satellite fix record; count starts at -1 and fixType at UNKNOWN.
 */
package com.galsatro.drone.fc.bean

import com.galsatro.drone.fc.enums.GPSFixType

class SatelliteParam {
    var eph = 0
    var epv = 0
    var count = -1
    var fixType: GPSFixType = GPSFixType.UNKNOWN
}
