package com.galsatro.drone.fc.enums

/**
 * geofence exceed limit behavior
 */
enum class GeofenceLimitBehavior {
    /**
     * only notify user
     */
    WARNING,

    /**
     * notify user, and go home
     */
    GO_HOME,

    /**
     * unknown state
     */
    UNKNOWN
}
