/*
 * Holds camera settings that Gson reads and writes under the capitalized keys given by
 * SerializedName; version has no annotation, so it keeps its own field name.
 */
package com.galsatro.drone.mission.qgc

import com.google.gson.annotations.SerializedName

class CameraCalc {
    /**
     * Name of the selected camera
     */
    @SerializedName("CameraName")
    var cameraName: String = ""

    var version: Int = 0

    @SerializedName("DistanceToSurfaceRelative")
    var distanceToSurfaceRelative: Boolean = false

    @SerializedName("AdjustedFootprintFrontal")
    var adjustedFootprintFrontal: Double = 0.0

    @SerializedName("AdjustedFootprintSide")
    var adjustedFootprintSide: Double = 0.0

    @SerializedName("DistanceToSurface")
    var distanceToSurface: Double = 0.0

}
