/*
 * Holds a polygon plot's vertices as a list of coordinates, empty by default.
 */
package com.galsatro.mapkit.plot

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

import java.util.ArrayList

class PolygonGeometry:Geometry {
    var polygon: List<HEQLatLng> = ArrayList()
}
