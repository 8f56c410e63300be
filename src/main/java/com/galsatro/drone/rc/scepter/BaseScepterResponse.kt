/*
 * Message envelope with protocol metadata; timestamp is taken at construction, and payload can
 * hold any payload subclass.
 */
package com.galsatro.drone.rc.scepter

open class BaseScepterResponse {
    var protocol: String = "fly"
    var version: String = "1.0"
    var timestamp: Long = System.currentTimeMillis()
    var target: String = "mcu"
    var command: String = ""
    var direction: String = ""
    var payload: BaseScepterPayload? = null
}
