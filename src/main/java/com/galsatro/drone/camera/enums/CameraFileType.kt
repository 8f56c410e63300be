/*
 * Classifies a camera file as image or video, with UNKNOWN for anything else.
 */
package com.galsatro.drone.camera.enums

enum class CameraFileType {
    IMAGE,
    VIDEO,
    UNKNOWN
}
