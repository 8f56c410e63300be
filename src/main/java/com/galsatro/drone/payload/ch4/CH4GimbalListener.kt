/*
 * Callback contract for gimbal state, where each call delivers one GimbalStatus.
 */
package com.galsatro.drone.payload.ch4

import com.galsatro.drone.gimbal.GimbalStatus

interface CH4GimbalListener {

    /**
     * 云台状态回调
     */
    fun onGimbalStatus(
        gimbalStatus: GimbalStatus
    )
}
