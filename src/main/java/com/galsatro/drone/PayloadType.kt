/*
 * Payload kinds, each paired with a fixed integer code held in value.
 */
package com.galsatro.drone

enum class PayloadType(val value: Int) {
    K1FPV(1),
    G1(2),
    Mapping(3),
    G640(4),
    ZOOM10(5),
    TRACK(6),
    THROWER_BOX(20),
    THROWER(21),
    CUSTOM(0xFF);
}
