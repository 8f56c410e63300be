/*
 * Streams video frames over RTMP through one shared manager. start creates the RtmpPusher client
 * on a new thread using the URL from setRTMPUrl, sendVideoFrameData passes each frame straight to
 * it, and stop destroys it. The Boolean the client hands its lambda goes through callBack to
 * nativeCallBack. That callback updates the inherited isStreaming flag and liveStreamStatus, then
 * tells liveListener if one is set.
 */
package com.galsatro.live

import com.galsatro.live.natives.RtmpPusher

/**
 * Function:
 *   rtmp推流管理类
 */
class RTMPPusherManager : BaseLiveComponent() {

    companion object {
        /**
         * Lazy singleton: the first read of instance runs init, which registers the callback.
         */
        private val manager by lazy { RTMPPusherManager() }

        val instance: RTMPPusherManager
            get() = manager

        /**
         * JvmName avoids a JVM signature clash with the getter generated for instance, and both
         * return the same lazily built object.
         */
        @JvmName("sharedInstance") fun getInstance() = manager
    }

    private val nativeCallBack = object : ILiveNativeCallBack {

        override fun onConnect(connect: Boolean) {
            isStreaming.set(connect)
            liveStreamStatus.isStreaming = connect
            liveListener?.onLiveStreamStatusUpdate(liveStreamStatus)
        }

        override fun onError(error: Int) {}

        override fun onStreamInfo() {}
    }

    private var rtmpUrl: String = ""

    // libnative-live-rtmp's part, done by the JVM stand-in RtmpPusher (stubs/).
    private var callBack: ILiveNativeCallBack? = null
    /**
     * The lambda reads callBack at each call, so it reaches whichever callback is registered at
     * that moment.
     */
    private val client = RtmpPusher { callBack?.onConnect(it) }

    init {
        nativeAddCallBack(nativeCallBack)
    }

    private fun nativeCreateRTMPClient(rtmp: String) = client.create(rtmp)
    private fun nativeSendVideoFrameData(frameData: ByteArray, size: Int, time: Long) = client.sendVideoFrameData(frameData, size, time)
    private fun nativeDestroyRTMPClient() = client.destroy()
    private fun nativeAddCallBack(callBack: ILiveNativeCallBack) { this.callBack = callBack }

    fun setRTMPUrl(url: String) {
        rtmpUrl = url
    }

    override fun isStreamingNow(): Boolean {
        return isStreaming.get()
    }

    override fun start() {
        Thread { nativeCreateRTMPClient(rtmpUrl) }.start()
    }

    override fun stop() {
        nativeDestroyRTMPClient()
    }

    override fun sendVideoFrameData(videoFrame: ByteArray, size: Int, timestamp: Long) {
        nativeSendVideoFrameData(videoFrame, size, timestamp)
    }

}
