package com.galsatro.drone.rtk

import com.galsatro.drone.error.HEQError

/**
 * 网络RTK实时状态
 */
interface INetworkServiceInfoListener {

    /**
     * RTK 服务状态更新
     */
    fun onServiceStateUpdate(rtkServiceState: RTKServiceState)

    /**
     * RTK 服务错误码更新
     */
    fun onErrorCodeUpdate(error: HEQError)
}
