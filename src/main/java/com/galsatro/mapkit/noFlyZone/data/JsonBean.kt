/*
 * Mutable zone record, a center plus outline points, whose defaults stand for any field left
 * unset.
 */
package com.galsatro.mapkit.noFlyZone.data

class JsonBean {
    var centerPoint: LatLng? = null
    var childPoint: ArrayList<LatLng> = ArrayList<LatLng>()
    var name: String = "未命名"
    var type: Int = 0
    var height: Int = 120
    var endTime: Long = 0L
    var droneType: Int = 0
    var code: String = ""
}
