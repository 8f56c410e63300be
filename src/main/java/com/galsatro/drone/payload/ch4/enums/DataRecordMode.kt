/*
 * Three recording-start choices named after power-on, take-off and shooting.
 */
package com.galsatro.drone.payload.ch4.enums

enum class DataRecordMode {
    POWER_AFTER, TAKE_OFF_AFTER, SHOOT_AFTER
}
