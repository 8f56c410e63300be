/*
 * Callback receiving a pair state together with the aircraft mapping style.
 */
package com.galsatro.drone.rc

import com.galsatro.drone.fc.enums.PairState

/**
 * 配对状态监听类
 */
interface PairStateListener {
    fun onStatus(pairState: PairState, mappingStyle: AircraftMappingStyle)
}
