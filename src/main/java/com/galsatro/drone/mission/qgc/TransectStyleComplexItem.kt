/*
 * Holds the transect-style survey settings of one plan item as a plain bean for Gson. Each
 * annotation names its JSON key, and a key missing from the input leaves the Kotlin default, such
 * as 30 for turnAroundDistance.
 */
package com.galsatro.drone.mission.qgc

import com.google.gson.annotations.SerializedName

class TransectStyleComplexItem {

    /**
     * Has no annotation, so Gson maps it to the key version.
     */
    var version: Int = 0
    @SerializedName("FollowTerrain")
    var followTerrain = false
    @SerializedName("HoverAndCapture")
    var hoverAndCapture = false
    @SerializedName("CameraShots")
    var cameraShots = 0
    @SerializedName("Items")
    var items: List<QGCMissionItem> = ArrayList()
    @SerializedName("CameraCalc")
    var cameraCalc: CameraCalc? = null
    @SerializedName("VisualTransectPoints")
    var visualTransectPoints: List<List<Double>> = ArrayList()
    @SerializedName("TurnAroundDistance")
    var turnAroundDistance = 30
    @SerializedName("CameraTriggerInTurnAround")
    var cameraTriggerInTurnAround = false
    @SerializedName("Refly90Degrees")
    var refly90Degrees = false
}
