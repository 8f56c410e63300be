/*
 * Describes a survey item as a polygon of number lists with transect, entry and alternation
 * settings. It defaults to version 5 and type "ComplexItem", while complexItemType starts empty.
 */
package com.galsatro.drone.mission.qgc

import com.google.gson.annotations.SerializedName

class QGCSurvey {
    var angle: Int = 0
    var splitConcavePolygons: Boolean = false
    @SerializedName("TransectStyleComplexItem")
    var transectStyleComplexItem: TransectStyleComplexItem? = null
    var flyAlternateTransects: Boolean = false
    var complexItemType: String = ""
    var polygon: List<List<Double>> = emptyList()
    var entryLocation: Int = 0
    var version: Int = 5
    var type: String = "ComplexItem"
}
