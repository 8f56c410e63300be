package com.galsatro.drone.extension

import com.galsatro.drone.commom.DroneType
import com.galsatro.drone.commom.Model

/**
 * Returns true only when type is exactly DroneType.VTOL. Every other type gives false.
 */
fun Model.isVTOL(): Boolean {
    return this.type == DroneType.VTOL
}

/**
 * The same test, for callers that pass the model as an argument.
 */
@JvmName("isVTOLModel")
fun isVTOL(model: Model): Boolean = model.isVTOL()
