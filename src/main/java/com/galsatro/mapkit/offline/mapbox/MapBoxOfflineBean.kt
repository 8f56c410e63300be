/*
 * Pairs a Mapbox OfflineRegion with its name, style URL, download status and progress, which start
 * at UNKNOWN and 0.
 */
package com.galsatro.mapkit.offline.mapbox

import com.mapbox.mapboxsdk.offline.OfflineRegion

class MapBoxOfflineBean(val offlineRegion: OfflineRegion) {

    var name = ""
    var style = "mapbox://styles/mapbox/streets-v11"
    var downloadStatus = MapBoxOfflineDownloadStatus.UNKNOWN
    var downloadProgress = 0
}
