/*
 * Resolves a fetched float to a TrackType by converting it with NumberUtils.floatToInt and looking
 * it up with TrackType.find, then caches and reports the result.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetFpvTrackTypeCallback(private val result: CompletionResultCallback<TrackType, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {
        val code = NumberUtils.floatToInt(it)
        // Stored before reporting, so the callback sees the updated fpvTrackType.
        MavlinkPropertyManager.getFlightData().settingParam.fpvTrackType = TrackType.find(code)
        result.onData(TrackType.find(code), null)

    }
}
