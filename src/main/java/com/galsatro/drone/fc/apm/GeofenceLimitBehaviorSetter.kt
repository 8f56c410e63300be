/*
 * Converts the fence action parameter into a GeofenceLimitBehavior and saves it into the shared
 * settings.
 */
package com.galsatro.drone.fc.apm

import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

/**
 * 电子围栏触发动作：0 -> 警告，其余 -> 返航
 */
internal object GeofenceLimitBehaviorSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Starts from GO_HOME, so only exactly 0 yields WARNING; 1, 2 or NaN all end as GO_HOME.
        var behavior: GeofenceLimitBehavior = GeofenceLimitBehavior.GO_HOME
        if (value == 0f) {
            behavior = GeofenceLimitBehavior.WARNING
        } else if (value == 1f) {
            behavior = GeofenceLimitBehavior.GO_HOME
        }
        MavlinkPropertyManager.flightData.settingParam.gfAction = behavior
    }

}
