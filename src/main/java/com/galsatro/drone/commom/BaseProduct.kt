package com.galsatro.drone.commom

import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.listeners.ConnectListener

/**
 * Base interface for a product.
 */
interface BaseProduct {

    /**
     * Add connection listener
     * @param listener [ConnectListener]
     */
    fun addConnectCall(listener: ConnectListener?)

    /**
     * Get the product name.
     *
     * @param resultCallback Callback with the value result.
     */
    fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>)

    /**
     * Get the firmware version of the product.
     * @param result Callback with the value result.
     */
    fun getVersion(result: CompletionResultCallback<String, HEQError>)

    /**
     * Connection status.
     */
    val isConnected: Boolean

    /**
     * Remove connection listener
     * @param listener [ConnectListener]
     */
    fun removeConnectCall(listener: ConnectListener?)

}
