/*
 * Top-level plan holder. fileType and groundStation default to "Plan" and "QGroundControl", while
 * the mission, fence and rally sections start null.
 */
package com.galsatro.drone.mission.qgc

class QGCPlan {
    var fileType: String = "Plan"
    var version: Int = 0
    var mission: QGCMission? = null
    var geoFence: GeoFence? = null
    var rallyPoints: RallyPoint? = null
    var groundStation: String = "QGroundControl"
}
