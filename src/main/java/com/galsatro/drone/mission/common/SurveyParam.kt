/*
 * Holds mutable survey settings; overlaps default to 70 side and 60 front.
 */
package com.galsatro.drone.mission.common

class SurveyParam {
    var angle: Int = 0
    var margin: Int = 0
    var photoMode: Int = 0
    var sideOverlap = 70
    var frontOverlap = 60
    var corridorWidth = 50f


}
