/*
 * Integer keys 0 to 4 for the pairing and mapping-style operations, plus a separate RC_VERSION
 * key.
 */
package com.galsatro.drone.rc

object RemoteControllerKey {
    const val START_PAIRING = 0
    const val STOP_PAIRING = 1
    const val PAIRING_STATE = 2
    const val SET_AIRCRAFT_MAPPING_STYLE = 3
    const val GET_AIRCRAFT_MAPPING_STYLE = 4
    const val RC_VERSION = 0x63
}
