/*
 * GoHomeHeight is a Float key descriptor allowing get and set only.
 */
package com.galsatro.drone.keyvalue

object FlightControllerKey {

    val keyGoHomeHeight = HEQKeyInfo<Float>("GoHomeHeight", true, true, false, false, false)

}
