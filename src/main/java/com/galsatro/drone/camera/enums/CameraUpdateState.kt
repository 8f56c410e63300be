/*
 * Tracks whether a camera update is needed, running, succeeded or failed.
 */
package com.galsatro.drone.camera.enums

enum class CameraUpdateState {
    UPDATING,
    NEED_UPDATE,
    UPDATE_SUCCESS,
    UPDATE_FAILED,
    NO_UPDATE_REQUIRED,

    UNKNOWN
}
