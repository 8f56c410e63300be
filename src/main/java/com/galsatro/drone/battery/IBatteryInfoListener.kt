/*
 * Receives the cached battery list on registration and after each status update.
 */
package com.galsatro.drone.battery

import com.galsatro.drone.fc.bean.BatteryInfo

interface IBatteryInfoListener {
    fun onBatteryInfo(batteryInfos: List<BatteryInfo>)
}
