/*
 * Callback that receives the raw bytes arriving from a payload.
 */
package com.galsatro.drone.payload

interface PayloadDataListener {
    fun onDataFromPayloadUpdate(data: ByteArray)
}
