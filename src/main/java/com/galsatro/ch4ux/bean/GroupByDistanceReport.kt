/*
 * Holds the fields for a distance-grouped leak report with a title and a leak point list.
 */
package com.galsatro.ch4ux.bean

import android.net.Uri

class GroupByDistanceReport {
    var pdfTitle: String = "HEQ"
    /**
     * Set once, when the object is constructed, not when the report is written.
     */
    var createTime: Long = System.currentTimeMillis()
    var duration: Int = 0
    var voyage: Int = 0
    var leakPointCount: Int = 0
    var startTime: Long = 0
    var finishTime: Long = 0
    var `operator`: String = ""
    var location: String = ""
    var overviewImage: Uri? = null
    var leakPointList: List<GroupByDistanceReportItem> = arrayListOf()
}
