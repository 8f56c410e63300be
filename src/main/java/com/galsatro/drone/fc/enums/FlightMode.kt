/*
 * Named flight modes, with UNKNOWN for any mode not listed here.
 */
package com.galsatro.drone.fc.enums

enum class FlightMode {
    ALT_MODE,
    POSITION_MODE,
    RETURN_HOME_MODE,
    MISSION_MODE,
    HOLD,
    STABILIZED,
    MANUAL,
    OFF_BOARD,
    AUTO_LAND,
    UNKNOWN;
}
