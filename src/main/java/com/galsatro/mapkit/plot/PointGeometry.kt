/*
 * Holds a single-point plot's coordinate, defaulting to a new HEQLatLng.
 */
package com.galsatro.mapkit.plot

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

class PointGeometry:Geometry {
    var point: HEQLatLng = HEQLatLng()
}
