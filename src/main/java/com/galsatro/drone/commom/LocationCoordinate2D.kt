package com.galsatro.drone.commom

/**
 * A WGS84 point in degrees; mutable, callers move it in place.
 */
data class LocationCoordinate2D(var latitude: Double, var longitude: Double)
