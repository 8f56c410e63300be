/*
 * Holds an aircraft's Remote ID state: whether broadcasting is enabled, which starts as false, and
 * a working state, which starts as NOT_SUPPORTED. Anyone can read both, but only code in the same
 * module can change them, through the internal setters.
 */
package com.galsatro.uom.bean

import com.galsatro.uom.enums.RemoteIdWorkingState

/**
 * 飞机RemoteID状态
 */
class UASRemoteIDStatus {

    private var broadcastRemoteIdEnabled: Boolean = false

    var remoteIdWorkingState = RemoteIdWorkingState.NOT_SUPPORTED
        private set



    internal fun setRemoteIdWorkingState(remoteIdWorkingState: RemoteIdWorkingState) {
        this.remoteIdWorkingState = remoteIdWorkingState
    }

    internal fun setBroadcastRemoteIdEnabled(broadcastRemoteIdEnabled: Boolean) {
        this.broadcastRemoteIdEnabled = broadcastRemoteIdEnabled
    }



    fun isBroadcastRemoteIdEnabled(): Boolean {
        return broadcastRemoteIdEnabled
    }
}
