/*
 * Payload kinds, each with a fixed integer code; UNKNOWN uses 99.
 */
package com.galsatro.drone.payload

enum class PayloadType(val value: Int) {
    CH4(0),
    THROWER(1),
    THROWER_MULTI(2),
    UNKNOWN(99);
}
