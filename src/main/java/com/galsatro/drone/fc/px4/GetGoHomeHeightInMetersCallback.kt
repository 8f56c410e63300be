/*
 * Reports the fetched return height in meters unchanged, then caches it as returnFlightHeight; the
 * callback sees the old cached value.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

class GetGoHomeHeightInMetersCallback(private val result: CompletionResultCallback<Float, HEQError>) :
    Function1<Float, Unit> {
    override fun invoke(it: Float) {
        result.onData(it, null)
        MavlinkPropertyManager.getFlightData().settingParam.returnFlightHeight = it
    }
}
