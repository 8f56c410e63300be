/*
 * Version notification payload with software, hardware and model strings, all empty by default.
 */
package com.galsatro.drone.rc.scepter

class VersionNotifyPayload : BaseScepterPayload() {
    var software_version: String = ""
    var hardware_version: String = ""
    var model: String = ""
}
