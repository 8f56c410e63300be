/*
 * Payload with mode and attribute strings, both empty by default.
 */
package com.galsatro.drone.rc.scepter

class OperateModePayload : BaseScepterPayload() {
    var mode: String = ""
    var attr: String = ""
}
