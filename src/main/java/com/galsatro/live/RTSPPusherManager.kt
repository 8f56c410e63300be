/*
 * Pushes video frames to an RTSP server through one shared RTSPPusherManager. setRTSPUrl stores
 * the target, start creates the RtspPusher on a new thread, sendVideoFrameData forwards every
 * frame unchecked, and stop destroys the pusher. The pusher reports connection state as a Boolean
 * through callBack to nativeCallBack. That callback sets isStreaming, copies the value into
 * liveStreamStatus and notifies liveListener if one is set.
 */
package com.galsatro.live

import com.galsatro.live.natives.RtspPusher

/**
 * Function:
 *   rtsp推流管理类
 */
class RTSPPusherManager : BaseLiveComponent() {

    companion object {
        private val manager by lazy { RTSPPusherManager() }

        val instance: RTSPPusherManager
            get() = manager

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

    private var rtspUrl: String = ""

    // libnative-rtsp-pusher's part, done by the JVM stand-in RtspPusher (stubs/).
    private var callBack: ILiveNativeCallBack? = null
    /**
     * callBack is read at call time, so the lambda does nothing until init stores nativeCallBack.
     */
    private val pusher = RtspPusher { callBack?.onConnect(it) }

    init {
        nativeAddCallBack(nativeCallBack)
    }

    private fun nativeCreateRTSPPusher(rtspServer: String) = pusher.create(rtspServer)
    private fun nativeSendVideoFrameData(frameData: ByteArray, size: Int, timestamp: Long) = pusher.sendVideoFrameData(frameData, size, timestamp)
    private fun nativeDestroyRTSPPusher() = pusher.destroy()
    private fun nativeAddCallBack(callBack: ILiveNativeCallBack) { this.callBack = callBack }

    fun setRTSPUrl(url: String) {
        rtspUrl = url
    }

    /**
     * Because start works on another thread, this can still be false right after start returns,
     * and in this class only onConnect changes it.
     */
    override fun isStreamingNow(): Boolean {
        return isStreaming.get()
    }

    override fun start() {
        // Creating the pusher runs off the caller's thread; an empty rtspUrl is passed on as is if
        // setRTSPUrl was never called.
        Thread { nativeCreateRTSPPusher(rtspUrl) }.start()
    }

    override fun stop() {
        nativeDestroyRTSPPusher()
    }

    override fun sendVideoFrameData(videoFrame: ByteArray, size: Int, timestamp: Long) {
        nativeSendVideoFrameData(videoFrame, size, timestamp)
    }
}
