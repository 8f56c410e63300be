/*
 * Holds rally points as lists of numbers, plus a version.
 */
package com.galsatro.drone.mission.qgc

class RallyPoint {
    var points: List<List<Double>> = emptyList()
    var version: Int = 0
}
