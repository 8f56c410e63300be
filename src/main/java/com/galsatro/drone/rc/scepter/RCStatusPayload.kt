/*
 * Payload carrying optional controller status plus an is_remote flag.
 */
package com.galsatro.drone.rc.scepter

import com.peldevo.station.prorocol.bean.RcStatus8030

class RCStatusPayload : BaseScepterPayload() {
    var is_remote: Boolean = false
    var rc_status: RcStatus8030? = null
}
