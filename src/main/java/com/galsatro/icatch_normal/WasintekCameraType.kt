package com.galsatro.icatch_normal

/**
 * Cameras served by the Wasintek (iCatch) camera module.
 */
enum class WasintekCameraType {
    G1, G640
}
