/*
 * Callback contract for live streaming: receives a possibly null error, or a new LiveStreamStatus.
 */
package com.galsatro.live.settings

import com.galsatro.drone.error.HEQError
import com.galsatro.live.LiveStreamStatus

interface ILiveStreamStatusListener {
    fun onError(error: HEQError?)
    fun onLiveStreamStatusUpdate(liveStreamStatus: LiveStreamStatus)
}
