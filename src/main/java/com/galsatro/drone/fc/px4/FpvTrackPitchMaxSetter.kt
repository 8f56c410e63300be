/*
 * Copies the reported float unchanged into the shared fpvTrackPitchMax setting when invoked.
 */
package com.galsatro.drone.fc.px4

import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager

internal object FpvTrackPitchMaxSetter : (Float) -> Unit {
    override fun invoke(value: Float) {
        MavlinkPropertyManager.flightData.settingParam.fpvTrackPitchMax = value
    }
}
