/*
 * Lists ISO choices: automatic, then fixed values doubling from 50 to 25600.
 */
package com.galsatro.drone.camera.enums

enum class CameraISO {
    ISO_AUTO, //自动ISO
    ISO_50,
    ISO_100,
    ISO_200,
    ISO_400,
    ISO_800,
    ISO_1600,
    ISO_3200,
    ISO_6400,
    ISO_12800,
    ISO_25600,
}
