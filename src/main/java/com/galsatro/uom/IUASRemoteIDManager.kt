/*
 * Declares the contract for a remote-ID and real-name registration component: a readable status,
 * two listener registries with add, remove and clear, two asynchronous calls that fetch or refresh
 * the registration state from the server, and an area strategy setter.
 */
package com.galsatro.uom

import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uom.bean.UASRemoteIDStatus
import com.galsatro.uom.enums.AreaStrategy
import com.galsatro.uom.enums.RealNameRegistrationState
import com.galsatro.uom.listener.IRealNameRegistrationStatusListener
import com.galsatro.uom.listener.UASRemoteIDStatusListener

interface IUASRemoteIDManager {
    fun getUASRemoteIDStatus(): UASRemoteIDStatus?
    fun addUASRemoteIDStatusListener(listener: UASRemoteIDStatusListener)
    fun removeUASRemoteIDStatusListener(listener: UASRemoteIDStatusListener)
    fun clearUASRemoteIDStatusListener()
    fun addRealNameRegistrationStatusListener(listener: IRealNameRegistrationStatusListener)
    fun removeRealNameRegistrationStatusListener(listener: IRealNameRegistrationStatusListener)
    fun clearRealNameRegistrationStatusListener()
    // 主动更新飞行器的实名注册状态信息
    fun updateRealNameRegistrationStateFromUOM(callback: CompletionCallback<HEQError>)
    /**
     * Hands the fetched state to the result callback instead of returning it.
     */
    fun requestRealNameStateFromUOM(callback: CompletionResultCallback<RealNameRegistrationState, HEQError>)
    fun setUASRemoteIDAreaStrategy(areaStrategy: AreaStrategy)
}
