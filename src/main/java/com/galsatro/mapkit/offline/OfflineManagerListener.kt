/*
 * Reports download progress, removal results and update checks, each with the affected name.
 */
package com.galsatro.mapkit.offline

interface OfflineManagerListener {
    fun onDownload(status: Int, completeCode: Int, name: String)

    fun onRemove(success: Boolean, name: String, describe: String?)

    fun onCheckUpdate(hasNew: Boolean, name: String)
}
