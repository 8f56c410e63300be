package com.galsatro.drone.fc.enums

/**
 * Only two choices exist, and there is no UNKNOWN entry to fall back on.
 */
enum class FlightControllerManufacturer {
    // in-house controller
    HEQ,

    // third party controller
    THIRD_PARTY
}
