/*
 * Mutable link-quality snapshot: upstream and downstream values, channel, frequency, RSSI and SNR
 * for the local and peer ends, and a signal value and level. Every number starts at zero and
 * signalLevel at NO_SIGNAL.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.rc.enums.SignalLevel

class LinkInfo {
    var downstream: Int = 0
    var upstream: Int = 0
    var channel: Int = 0
    var rssi: Int = 0
    var peerRssiA: Int = 0
    var peerRssiB: Int = 0
    var peerSNR: Int = 0
    var freq: Int = 0
    var localRssiA: Int = 0
    var localRssiB: Int = 0
    var localSNR: Int = 0
    var signal: Int = 0
    var signalLevel: SignalLevel = SignalLevel.NO_SIGNAL
}
