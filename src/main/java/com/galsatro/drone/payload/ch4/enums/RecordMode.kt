/*
 * Five recording modes from MANUAL to AUTO, with no attached code values.
 */
package com.galsatro.drone.payload.ch4.enums

enum class RecordMode {
    MANUAL, SHOOT_PHOTO, TAKE_VIDEO, TIMING, AUTO
}
