/*
 * Classifies a target as a person, a car, or unknown.
 */
package com.galsatro.drone.camera.enums

enum class TargetType {
    People,
    Car,
    UNKNOWN
}
