/*
 * Describes SD card condition, from normal through slow, full, format error or unknown.
 */
package com.galsatro.drone.camera.enums

enum class SDCardStatus {
    NORMAL,
    ABNORMAL,
    LOW_SPEED,
    NOT_INSERTED,
    FULL,
    FORMAT_ERROR,
    UNKNOWN
}
