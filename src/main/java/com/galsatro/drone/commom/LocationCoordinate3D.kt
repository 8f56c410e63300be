package com.galsatro.drone.commom

/**
 * A WGS84 point in degrees with an altitude in metres.
 */
data class LocationCoordinate3D(var latitude: Double, var longitude: Double, var altitude: Double)
