/*
 * Mutable position with integer lat and lng; altitude is optional and defaults to zero.
 */
package com.galsatro.drone.fc.bean

class HEQPosition(
        var lat: Int,
        var lng: Int,
        var altitude: Float = 0.0f
)
