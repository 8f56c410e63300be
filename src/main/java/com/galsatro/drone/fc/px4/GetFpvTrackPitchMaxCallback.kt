/*
 * Reports the fetched float unchanged, then caches it as fpvTrackPitchMax; during the callback
 * settingParam still holds the previous value.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetFpvTrackPitchMaxCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {

        result.onData(it, null)
        MavlinkPropertyManager.getFlightData().settingParam.fpvTrackPitchMax = it

    }
}
