/*
 * Common payload base; every subclass inherits device_type, defaulting to "TYPE_8030".
 */
package com.galsatro.drone.rc.scepter

open class BaseScepterPayload {
    var device_type: String = "TYPE_8030"
}
