/*
 * Severity levels for flight controller messages, from informational up to error.
 */
package com.galsatro.drone.fc.enums

enum class FlightControllerMessageLevel {
    INFO, WARING, ERROR
}
