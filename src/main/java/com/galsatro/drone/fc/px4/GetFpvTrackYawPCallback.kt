/*
 * Reports the fetched float as-is, then caches it as fpvTrackYawP; the callback runs before the
 * cache is updated.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetFpvTrackYawPCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    Function1<Float, Unit> {

    override fun invoke(it: Float) {

        result.onData(it, null)
        MavlinkPropertyManager.getFlightData().settingParam.fpvTrackYawP = it
    }
}
