/*
 * Reports a return height derived from a float parameter and caches the same derived value in the
 * shared settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class GetGoHomeHeightInMetersCallback(
    private val result: CompletionResultCallback<Float, HEQError>
) : (Float) -> Unit {

    override fun invoke(t: Float) {
        // The raw value is divided by ten, so a reading of 500 is reported as 50.0.
        val returnHeight = t / 10
        result.onData(returnHeight, null)
        MavlinkPropertyManager.flightData.settingParam.returnFlightHeight = returnHeight
    }

}
