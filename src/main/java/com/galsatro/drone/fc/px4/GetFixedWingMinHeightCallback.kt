/*
 * Reports a fetched float height unchanged, then stores it as minFixedWindHeight; while the
 * callback runs, settingParam still holds the old value.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetFixedWingMinHeightCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    Function1<Float, Unit> {
    override fun invoke(it: Float) {
        result.onData(it, null)
        MavlinkPropertyManager.getFlightData().settingParam.minFixedWindHeight = it
    }
}
