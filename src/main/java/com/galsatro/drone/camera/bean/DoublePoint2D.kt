/*
 * Mutable 2D point with Float coordinates that default to zero.
 */
package com.galsatro.drone.camera.bean

class DoublePoint2D(
    var x: Float = 0f,
    var y: Float = 0f
) {

    override fun toString(): String {
        return "DoublePoint2D x:$x y:$y"
    }
}
