package com.galbedex.rcsdk.common.remotecontroller

/**
 * The 16 stick channels with their mapping, range and direction.
 */
class ChannelSettings {
    val channels = Array(16) { Channel(it + 1) }

    class Channel(
        var index: Int,
        var mapping: Int = 0,
        var min: Int = 1000,
        var middle: Int = 1500,
        var max: Int = 2000,
        var reverse: Boolean = false
    )
}
