/*
 * Status callback payload with optional status info and an is_remote flag.
 */
package com.galsatro.drone.rc.scepter

import com.peldevo.station.prorocol.bean.GetStatus8030

class StatusCallbackPayload : BaseScepterPayload() {
    var is_remote: Boolean = false
    var status_info: GetStatus8030? = null
}
