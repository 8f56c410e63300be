/*
 * Payload carrying optional band info plus an is_remote flag.
 */
package com.galsatro.drone.rc.scepter

import com.peldevo.station.prorocol.bean.BandInfo8030

class BandInfoPayload : BaseScepterPayload() {
    var is_remote: Boolean = false
    var band_info: BandInfo8030? = null
}
