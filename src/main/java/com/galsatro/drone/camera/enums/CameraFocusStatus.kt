/*
 * Reports whether the camera is focusing, has finished focusing, or is unknown.
 */
package com.galsatro.drone.camera.enums

enum class CameraFocusStatus {
    FOCUSING,
    FOCUS_COMPLETED,
    UNKNOWN
}
