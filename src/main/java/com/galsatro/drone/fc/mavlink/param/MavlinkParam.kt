/*
 * Pairs an app-facing name with a MAVLink parameter id and type code.
 */
package com.galsatro.drone.fc.mavlink.param

class MavlinkParam(
        var id: String,
        paramId: String,
        var paramType: Long = 9L,
        var index: Int = -1
) {
    var mavlinkId: String = paramId
}
