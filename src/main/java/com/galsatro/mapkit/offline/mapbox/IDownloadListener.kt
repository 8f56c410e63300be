/*
 * Receives a download's metadata, status and progress, or an error message.
 */
package com.galsatro.mapkit.offline.mapbox

interface IDownloadListener {
    fun onDownload(metadata: String, status: MapBoxOfflineDownloadStatus, progress: Int)

    fun onError(error: String)
}
