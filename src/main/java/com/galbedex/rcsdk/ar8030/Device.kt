/*
 * Subclasses supply connect, disconnect and isConnect. setCallBack stores the SDKManagerCallBack
 * in a volatile field that subclasses read to report link state.
 */
package com.galbedex.rcsdk.ar8030

import com.galbedex.rcsdk.SDKManagerCallBack

/**
 * A remote-controller product the SDK connects to.
 */
abstract class Device {
    @Volatile
    protected var sdkCallBack: SDKManagerCallBack? = null

    fun setCallBack(callBack: SDKManagerCallBack?) {
        sdkCallBack = callBack
    }

    abstract fun connect()
    abstract fun disconnect()
    abstract fun isConnect(): Boolean
}
