/*
 * Radio frequency bands the link may use, plus an UNKNOWN entry.
 */
package com.galsatro.drone.rc.enums

enum class FrequencyBand {
    BAND_1_DOT_4G,
    BAND_2_DOT_4G,
    BAND_5_DOT_8G,
    UNKNOWN,
}
