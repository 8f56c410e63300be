/*
 * Lists selectable link bandwidths with display labels, and resolves a label or an ordinal back to
 * an entry.
 */
package com.galsatro.drone.rc.enums

enum class Bandwidth(val displayName: String) {
    BANDWIDTH_1_DOT_25MHZ("1.25MHZ"),
    BANDWIDTH_2_DOT_5MHZ("2.5MHZ"),
    BANDWIDTH_5MHZ("5MHZ"),
    BANDWIDTH_10MHZ("10MHZ"),
    BANDWIDTH_20MHZ("20MHZ"),
    BANDWIDTH_40MHZ("40MHZ");

    companion object {

        @JvmStatic
        val values = Bandwidth.values()

        @JvmStatic
        fun find(displayName: String): Bandwidth {
            // Matching is exact, so an unmatched label such as "10mhz" falls back to
            // BANDWIDTH_10MHZ.
            return values.find { it.displayName == displayName } ?: BANDWIDTH_10MHZ
        }

        @JvmStatic
        fun find(ordinal: Int): Bandwidth {
            // Ordinals outside 0..5, such as -1 or 6, return BANDWIDTH_10MHZ rather than failing.
            return values.find { it.ordinal == ordinal } ?: BANDWIDTH_10MHZ
        }
    }
}
