/*
 * Mutable snapshot of the working channel, the working band and the band selection mode, plus
 * per-band details keyed by FrequencyBand; the map reference is fixed but its entries can change.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.rc.enums.BandSelectionMode
import com.galsatro.drone.rc.enums.FrequencyBand

class ChannelInfo {
    var workChannel: Long = 0L
    var bandMode: BandSelectionMode = BandSelectionMode.AUTO
    var workBand: FrequencyBand = FrequencyBand.BAND_5_DOT_8G
    val bandInfoMap: MutableMap<FrequencyBand, BandInfo> = mutableMapOf()
}
