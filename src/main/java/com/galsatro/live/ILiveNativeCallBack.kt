/*
 * Callback for native connect results, integer error codes and stream-info events.
 */
package com.galsatro.live

interface ILiveNativeCallBack {
    fun onConnect(connect: Boolean)
    fun onError(error: Int)
    fun onStreamInfo()
}
