/*
 * Payload that selects a channel by index, which stays -1 until set.
 */
package com.galsatro.drone.rc.scepter

class SetFrequencyPointPayload : BaseScepterPayload() {
    var channel_index: Int = -1 // 信道索引
    var is_remote: Boolean = false
}
