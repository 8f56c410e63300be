package com.galbedex.rcsdk

import com.galbedex.rcsdk.common.error.SkyException

/**
 * State of the link to the remote controller.
 */
interface SDKManagerCallBack {
    fun onRcConnected()
    fun onRcConnectFail(e: SkyException?)
    fun onRcDisconnect()
}
