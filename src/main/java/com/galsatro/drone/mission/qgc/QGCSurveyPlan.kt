/*
 * Plan holder for surveys with the same fields as QGCPlan, but its mission is a SurveyPlanMission.
 */
package com.galsatro.drone.mission.qgc

class QGCSurveyPlan {
    var fileType: String = "Plan"
    var version: Int = 0
    var mission: SurveyPlanMission? = null
    var rallyPoints: RallyPoint? = null
    var geoFence: GeoFence? = null
    var groundStation: String = "QGroundControl"
}
