package com.galsatro.drone.camera.bean

/**
 * A picture size in pixels.
 */
data class Resolution(var width: Int, var height: Int)
