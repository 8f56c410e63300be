/*
 * Passes the fetched float straight to the callback, then caches it as fpvTrackRollP, so the
 * callback cannot yet read it from settingParam.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetFpvTrackRollPCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {

        result.onData(it, null)
        MavlinkPropertyManager.getFlightData().settingParam.fpvTrackRollP = it

    }
}
