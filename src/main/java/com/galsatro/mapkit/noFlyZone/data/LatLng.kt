package com.galsatro.mapkit.noFlyZone.data

/**
 * A point of data.json, in degrees.
 */
class LatLng {
    var lat: Double = 0.0
    var lng: Double = 0.0
}
