/*
 * Tags two cross-track modes with the float values 0.0 and 1.0.
 */
package com.galsatro.drone.mission.enums

enum class XTrackType(val value : Float) {

    Center(0.0f),
    Tangent(1.0f)

}
