package com.galsatro.ch4ux.bean

import android.net.Uri

/**
 * One leak point: the highest concentration of a group of readings, at the group's first reading.
 */
class GroupByDistanceReportItem {
    var index: Int = 0
    var concentration: Int = 0
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var thumbPath: Uri? = null
    var pointAtMapPath: Uri? = null
    var recordTime: Long = 0
}
