/*
 * Payload that selects a band by index, which stays -1 until set.
 */
package com.galsatro.drone.rc.scepter

class SetFrequencyBandPayload : BaseScepterPayload() {
    var band_index: Int = -1 // 频段索引
    var is_remote: Boolean = false
}
