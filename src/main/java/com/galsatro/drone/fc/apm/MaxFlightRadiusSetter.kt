/*
 * Copies the received fence radius unchanged into maxFlightRadius of the shared flight settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

/**
 * 设置飞行最大半径
 */
internal object MaxFlightRadiusSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.maxFlightRadius = value
    }
}
