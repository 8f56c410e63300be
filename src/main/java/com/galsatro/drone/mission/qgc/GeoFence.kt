/*
 * Holds fence circles and polygons as lists of numbers, plus a version.
 */
package com.galsatro.drone.mission.qgc

class GeoFence {
    var circles: List<List<Double>> = emptyList()
    var polygons: List<List<Double>> = emptyList()
    var version: Int = 0
}
