package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object FpvTrackSpeedSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Narrowed through NumberUtils.floatToInt because fpvTrackSpeed is stored as Int.
        val trackSpeed: Int = NumberUtils.floatToInt(value)
        MavlinkPropertyManager.flightData.settingParam.fpvTrackSpeed = trackSpeed
    }
}
