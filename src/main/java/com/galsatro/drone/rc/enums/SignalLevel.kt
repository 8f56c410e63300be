/*
 * Signal strength from NO_SIGNAL up to LEVEL_5, in ascending ordinal order.
 */
package com.galsatro.drone.rc.enums

enum class SignalLevel {
    NO_SIGNAL,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5,
}
