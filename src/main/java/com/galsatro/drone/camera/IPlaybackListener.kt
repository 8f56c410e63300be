/*
 * Receives playback status, the current position, and cache state and progress pushed from
 * IPlayBack.
 */
package com.galsatro.drone.camera

import com.galsatro.drone.camera.enums.PlayBackStatus

interface IPlaybackListener {

    fun onStatus(status: PlayBackStatus)

    fun onPTS(pts: Double)

    fun onCacheStatus(status: Long)

    fun onCacheProgress(progress: Int, pts: Double)

}
