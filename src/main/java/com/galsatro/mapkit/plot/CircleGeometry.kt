/*
 * Holds a circle plot's centre point and a radius that defaults to 50.
 */
package com.galsatro.mapkit.plot

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

class CircleGeometry:Geometry {
    var point: HEQLatLng = HEQLatLng()
    var radius:Float = 50f
}
