/*
 * Enumerates drone size classes with integer codes; UNKNOWN uses 0xF instead of the next code in
 * sequence.
 */
package com.galsatro.uom.remoteid.enums

enum class UOMDroneType(val value: Int) {
    /**
     * 微型
     */
    MICRO(0),

    /**
     * 轻型
     */
    LIGHT(1),

    /**
     * 小型
     */
    SMALL(2),

    /**
     * 中型
     */
    MIDDLE(3),

    /**
     * 重型
     */
    HEAVY(4),

    UNKNOWN(0xF),
}
