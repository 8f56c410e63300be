/*
 * Defines a component that sends raw bytes to a payload and hands the payload's incoming bytes to
 * registered listeners, with init and destroy marking the start and end of its lifetime.
 */
package com.galsatro.drone.payload

import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.error.HEQError

interface IPayloadManager: BaseComponent {
    fun sendDataToPayload(data:ByteArray, callback: CompletionCallback<HEQError>?);
    fun init()
    fun addPayloadDataListener(listener: PayloadDataListener)
    fun removePayloadDataListener(listener: PayloadDataListener)
    fun clearAllPayloadDataListener()
    fun destroy()
}
