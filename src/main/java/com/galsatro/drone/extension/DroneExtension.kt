package com.galsatro.drone.extension

import com.galsatro.drone.commom.DroneType
import com.galsatro.drone.commom.Model

/**
 * Returns true only when type is exactly DroneType.VTOL. Every other type gives false.
 */
fun Model.isVTOL(): Boolean {
    return this.type == DroneType.VTOL
}
