/*
 * Normalizes a fetched float through NumberUtils.floatToInt, caches it as fpvTrackSpeed, then
 * reports it.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetFpvTrackSpeedCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {
        val fpvTrackSpeed = NumberUtils.floatToInt(it)

        // Both the cache and the callback get the Int converted back to Float, so they hold the
        // same whole-number value.
        MavlinkPropertyManager.getFlightData().settingParam.fpvTrackSpeed = fpvTrackSpeed.toFloat()
        result.onData(fpvTrackSpeed.toFloat(), null)
    }
}
