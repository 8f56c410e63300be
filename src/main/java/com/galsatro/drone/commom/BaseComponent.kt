package com.galsatro.drone.commom

import com.galsatro.drone.camera.error.PropertyNotSupport
import com.galsatro.drone.error.HEQError

/**
 * Base interface for the components of an aircraft.
 */
interface BaseComponent {
    /**
     * Get the product name.
     *
     * @param resultCallback Callback with the value result.
     */
    fun getProductName(resultCallback: CompletionResultCallback<String, HEQError>)


    /**
     * Get the SerialNumber.
     *
     * @param resultCallback Callback with the value result.
     */
    fun getSerialNumber(resultCallback: CompletionResultCallback<String, HEQError>) {
        // Components that can report a serial number must override this; the default only reports
        // PropertyNotSupport and never calls onData.
        resultCallback.onError(PropertyNotSupport())
    }

    /**
     * Get the firmware version of the component.
     * @param result Callback with the value result.
     */
    fun getVersion(result: CompletionResultCallback<String, HEQError>)

    /**
     *   Connection status.
     */
    val isConnected: Boolean

    /**
     * BaseComponent Connection Callback.
     */
    fun setConnectCallBack(connectCallBack: ConnectCallBack)


    /**
     * Get the component index type.
     */
    fun getComponentIndexType(result: CompletionResultCallback<ComponentIndexType, HEQError>) {
        // The default always reports PORT_1 with a null error. Because setComponentIndexType
        // ignores its argument by default, a component must override both methods for a set value
        // to be read back.
        result.onData(ComponentIndexType.PORT_1, null)
    }

    /**
     * Set the component index type.
     */
    fun setComponentIndexType(componentIndexType: ComponentIndexType) {
    }

    /**
     * Callback to notify connection status
     */
    interface ConnectCallBack {
        /**
         * Called when connection status changes
         *
         * @param isConnected Current connection status
         */
        fun onConnectivityChange(isConnected: Boolean)
    }
}
