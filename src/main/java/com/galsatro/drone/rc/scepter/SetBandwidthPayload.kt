package com.galsatro.drone.rc.scepter

class SetBandwidthPayload : BaseScepterPayload() {
    /**
     * Codes follow Bandwidth ordinals; default 3 is 10MHz, the same as the Bandwidth.find
     * fallback.
     */
    var bandwidth: Int = 3 // 0: 1.25M, 1: 2.5M, 2: 5M, 3: 10M, 4: 20M, 5: 40M
    var rx_buffer: Int = 80000
    var tx_buffer: Int = 20000
}
