/*
 * Flight configuration as fixed-wing or rotor, or UNKNOWN when not determined.
 */
package com.galsatro.drone.fc.enums

enum class VTOLStatus {
    FIXED_WING,
    ROTOR,
    UNKNOWN
}
