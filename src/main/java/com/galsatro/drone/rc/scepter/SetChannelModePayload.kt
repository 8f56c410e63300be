/*
 * Payload that sets the channel selection mode, with an is_remote flag.
 */
package com.galsatro.drone.rc.scepter

class SetChannelModePayload : BaseScepterPayload() {
    var is_remote: Boolean = false
    var auto_mode: Boolean = true // true=自动模式, false=手动指定信道
}
