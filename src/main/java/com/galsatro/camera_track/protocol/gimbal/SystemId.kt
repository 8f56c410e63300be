/*
 * Maps the gimbal and app system identifiers to the integer codes held in value.
 */
package com.galsatro.camera_track.protocol.gimbal

enum class SystemId(val value: Int) {
    GIMBAL(8),
    APP(16)
}
