/*
 * Payload carrying optional channel info plus an is_remote flag.
 */
package com.galsatro.drone.rc.scepter

import com.peldevo.station.prorocol.bean.ChanInfo8030

class ChannelInfoPayload : BaseScepterPayload() {
    var is_remote: Boolean = false
    var channel_info: ChanInfo8030? = null
}
