package com.galsatro.drone.commom

/**
 * The Enum DroneType
 */

enum class DroneType {
    VTOL,
    MULTI_ROTOR,
    /**
     * Shared by the Model entries NO_FC, CUSTOM and UNKNOWN.
     */
    UNKNOWN,
}
