/*
 * Handles a read RC input mode parameter: it logs the raw value at error level, converts it with
 * NumberUtils.floatToInt, resolves it through RCInputMode.find, reports the mode to the caller and
 * caches it in the shared settings.
 */
package com.galsatro.drone.fc.px4

import android.util.Log
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.RCInputMode
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal class RcInputModeCallback(private val result: CompletionResultCallback<RCInputMode, HEQError>) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        Log.e("TAG", "getRCInputMode: $value")
        val number = NumberUtils.floatToInt(value)
        val mode = RCInputMode.find(number)
        result.onData(mode, null)
        MavlinkPropertyManager.flightData.settingParam.rcInputMode = mode
    }
}
