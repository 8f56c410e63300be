package com.galsatro.g48t.enums

/**
 * Direction byte of a gimbal speed command, one per axis: 0 stops the axis, 1 and 2 turn it one way
 * or the other.
 */
enum class GimbalControlDirection(val value: Int) {
    STOP(0), UP(1), DOWN(2), LEFT(1), RIGHT(2)
}
