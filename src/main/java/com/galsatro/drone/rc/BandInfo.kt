/*
 * One frequency band and its frequency points, starting as 2.4G with an empty list.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.rc.enums.FrequencyBand

class BandInfo {
    var frequencyBand: FrequencyBand = FrequencyBand.BAND_2_DOT_4G
    var frequencyPoints: MutableList<FrequencyPoint> = mutableListOf()
}
