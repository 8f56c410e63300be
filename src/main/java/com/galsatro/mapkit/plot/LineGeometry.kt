/*
 * Holds a line plot as an ordered list of coordinates, empty by default.
 */
package com.galsatro.mapkit.plot

import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

import java.util.ArrayList

class LineGeometry:Geometry {
    var line: List<HEQLatLng> = ArrayList()
}
