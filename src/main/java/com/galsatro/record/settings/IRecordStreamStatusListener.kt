/*
 * Callbacks that report recording errors and live stream status changes.
 */
package com.galsatro.record.settings

import com.galsatro.drone.error.HEQError
import com.galsatro.live.LiveStreamStatus

interface IRecordStreamStatusListener {
    fun onError(error: HEQError)

    fun onLiveStreamStatusUpdate(liveStreamStatus: LiveStreamStatus)
}
