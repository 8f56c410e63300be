/*
 * Provides one shared RTK manager that hands out a single lazily built network RTK manager and
 * records the reference station source. getQXRTKManager, getCustomRTKManager and the
 * customRTKManager property all return that same instance. Only the custom network service source
 * is accepted, and the setter and getter answer their callbacks directly on the caller's thread.
 */
package com.galsatro.drone.rtk

import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError

class RTKManager {
    companion object {
        /**
         * SYNCHRONIZED lazy builds the singleton once even if several threads ask first.
         */
        private val manager by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { RTKManager() }
        val instance: RTKManager
            get() = manager
        @JvmName("sharedInstance") fun getInstance() = instance
    }
    private var referenceStationSource = RTKReferenceStationSource.CUSTOM_NETWORK_SERVICE

    private val customRTKManagerInner: INetworkRTKManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CustomRTKManager()
    }
    /**
     * QX服务器
     **/
    fun getQXRTKManager(): INetworkRTKManager {
        return customRTKManagerInner

    }

    /**
     * 自定义NTRIP频道
     */
    fun getCustomRTKManager(): INetworkRTKManager {
        return customRTKManagerInner
    }

    val customRTKManager: INetworkRTKManager
        @JvmName("customRTKManager") get() = customRTKManagerInner

    fun setRTKReferenceStationSource(
        source: RTKReferenceStationSource,
        completionCallback: CompletionCallback<HEQError>
    ) {
        // Any other source leaves the stored value unchanged and reports PropertyNotSupport.
        if (source == RTKReferenceStationSource.CUSTOM_NETWORK_SERVICE) {
            referenceStationSource = source
            completionCallback.onError(null)
        } else {
            completionCallback.onError(PropertyNotSupport())
        }
    }

    fun getRTKReferenceStationSource(resultCallback: CompletionResultCallback<RTKReferenceStationSource, HEQError>) {
        return resultCallback.onData(referenceStationSource, null)
    }
}
