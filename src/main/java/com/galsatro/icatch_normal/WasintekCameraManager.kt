package com.galsatro.icatch_normal

import com.galsatro.drone.camera.ICamera

/**
 * Picks the Wasintek (iCatch) camera for a model. The iCatch camera SDK that drives these cameras
 * is not part of this build, so no model has a camera object here: getCamera() answers null, which
 * callers treat as "no camera for this type".
 */
object WasintekCameraManager {
    private var cameraType: WasintekCameraType? = null

    fun setCameraType(type: WasintekCameraType) {
        cameraType = type
    }

    fun getCamera(): ICamera? = null
}
