/*
 * Holds a landing pattern's settings, with both coordinates kept as number lists; every field
 * starts at an empty, false or zero default.
 */
package com.galsatro.drone.mission.qgc

class LandingPattern {
    var loiterRadius: Int = 0
    var type: String = ""
    var altitudesAreRelative: Boolean = false
    var complexItemType: String = ""
    var landingApproachCoordinate: List<Double> = emptyList()
    var loiterClockwise: Boolean = false
    var landCoordinate: List<Double> = emptyList()
    var version: Int = 0
    var stopTakingPhotos: Boolean = false
    var stopVideoPhotos: Boolean = false
}
