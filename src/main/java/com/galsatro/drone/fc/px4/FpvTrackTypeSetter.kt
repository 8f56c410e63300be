/*
 * Converts the reported float with NumberUtils.floatToInt, then stores the TrackType that
 * TrackType.find returns for that integer in the shared settings.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.enums.TrackType
import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object FpvTrackTypeSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        val trackType = NumberUtils.floatToInt(value)
        MavlinkPropertyManager.flightData.settingParam.fpvTrackType =
            TrackType.find(trackType)
    }
}
