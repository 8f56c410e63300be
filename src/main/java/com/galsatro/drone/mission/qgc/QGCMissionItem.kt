package com.galsatro.drone.mission.qgc

import com.google.gson.annotations.SerializedName

class QGCMissionItem {
    var type: String? = null
    /**
     * Seven parameter slots, all zero, so positional access to indices 0..6 works on a fresh item.
     */
    var params: ArrayList<Float> = arrayListOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)
    var command: Long = 0L
    var frame: Short = 0
    /**
     * Keys are capitalized here, unlike the other fields; altitudeMode defaults to 1.
     */
    @SerializedName("Altitude")
    var altitude: Float = 0f
    var isWaypoint: Boolean = true
    var autocontinue: Boolean = true

    /**
     *  altitude mode of mission item
     */
    @SerializedName("AltitudeMode")
    var altitudeMode: Int = 1

    /**
     * reference to item to jump to for do_jump items
     */
    var dojumpid: Int = 0
}
