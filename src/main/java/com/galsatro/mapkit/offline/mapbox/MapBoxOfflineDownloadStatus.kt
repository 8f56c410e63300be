/*
 * Lists the download states of a Mapbox offline region; UNKNOWN is the bean's starting value.
 */
package com.galsatro.mapkit.offline.mapbox

enum class MapBoxOfflineDownloadStatus {
    DOWNLOADING,
    PAUSE,
    DOWNLOADED,
    UNKNOWN
}
