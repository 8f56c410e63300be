/*
 * Supplies image resource IDs for a two-step airspeed calibration, with one array per stage
 * (start, in progress, complete) and the same index picking the same step in each.
 */
package com.galsatro.data.base

import com.galsatro.R

object AirSpeedCalResources {
    val VTOL_AS_CAL_START = intArrayOf(
        R.mipmap.img_calibration_air1_start,
        R.mipmap.img_calibration_air2_start
    )
    val VTOL_AS_CAL_READY = intArrayOf(
        R.mipmap.img_calibration_air1_ing,
        R.mipmap.img_calibration_air2_ing
    )
    val VTOL_AS_CAL_SUCCESS = intArrayOf(
        R.mipmap.img_calibration_air1_complete,
        R.mipmap.img_calibration_air2_complete
    )
}
