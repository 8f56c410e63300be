/*
 * Three swing start choices: manual, at take-off, or when recording starts.
 */
package com.galsatro.drone.payload.ch4.enums

enum class SwingMode {
    MANUAL, TAKE_OFF_START, RECORD_START
}
