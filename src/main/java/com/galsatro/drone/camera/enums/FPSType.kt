/*
 * Lists selectable frame rates from 120 down to 24 frames per second.
 */
package com.galsatro.drone.camera.enums

enum class FPSType {
    FPS_120,
    FPS_90,
    FPS_60,
    FPS_48,
    FPS_30,
    FPS_24,
}
