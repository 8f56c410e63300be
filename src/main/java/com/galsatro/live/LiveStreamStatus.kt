/*
 * Mutable status snapshot for listeners; it defaults to 30 fps and zero counters.
 */
package com.galsatro.live

class LiveStreamStatus {
    var isStreaming=false
    var fps =30
    var packetLoss =0
    var rtt =0
    var packetCacheLen =0
}
