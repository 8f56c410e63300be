/*
 * Control notification payload naming an action, target and command; action defaults to "block".
 */
package com.galsatro.drone.rc.scepter

class ControlNotifyPayload : BaseScepterPayload() {
    var action: String = "block"
    var target: String = ""
    var command: String = ""
}
