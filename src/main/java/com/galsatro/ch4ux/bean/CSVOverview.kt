/*
 * Collects the summary of one recording session: its times, distance, address, operator and media
 * counts, plus its methane records, track points and leak groups. Text fields start as "N/A", the
 * filter range starts at 0 to 99999 and the grouping radius starts at 50.
 */
package com.galsatro.ch4ux.bean

import android.net.Uri
import com.galsatro.ch4ux.database.MethaneEntity
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

class CSVOverview {
    var startTime: Long = 0
    var endTime: Long = 0
    var duration: Long = 0
    var voyage: Double = 0.0
    var address: String = "N/A"
    var operator: String = "N/A"
    var photoCount: Int = 0
    var videoCount: Int = 0
    var overviewImage: Uri? = null
    var lineChartImage: Uri? = null
    var methaneData: MutableList<MethaneEntity> = ArrayList()
    var trackPointList: MutableList<HEQLatLng> = ArrayList()
    var filterMin: Int = 0
    var filterMax: Int = 99999
    var groupRadius: Int = 50
    var leakPointList: MutableList<GroupByDistanceReportItem> = ArrayList()
}
