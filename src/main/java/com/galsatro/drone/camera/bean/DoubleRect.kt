/*
 * Holds a rectangle as start and stop points in normalized coordinates.
 */
package com.galsatro.drone.camera.bean

class DoubleRect {

    var startPoint = DoublePoint2D()

    var stopPoint = DoublePoint2D()

    fun isValid(): Boolean {
        // Both ends are inclusive: 0.0 and 1.0 pass, but 1.01 fails.
        return (0.0..1.0).contains(startPoint.x.toDouble())
                && (0.0..1.0).contains(startPoint.y.toDouble())
                && (0.0..1.0).contains(stopPoint.x.toDouble())
                && (0.0..1.0).contains(stopPoint.y.toDouble())
    }
}
