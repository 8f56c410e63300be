package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.NumberUtils
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object FpvTrackSpeedSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        // The parameter is an integer carried in the float bits; floatToInt reads it back.
        val trackSpeed: Int = NumberUtils.floatToInt(value)
        MavlinkPropertyManager.flightData.settingParam.fpvTrackSpeed = trackSpeed.toFloat()
    }
}
