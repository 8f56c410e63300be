package com.galsatro.live

/**
 * Function:
 *   rtmp推流管理类
 */
class RTMPPusherManager : BaseLiveComponent() {

    companion object {
        /**
         * Lazy singleton: the first read of instance runs init, which loads the native library and
         * registers the callback.
         */
        private val manager by lazy { RTMPPusherManager() }

        val instance: RTMPPusherManager
            get() = manager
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

    init {
        // The library must be loaded before nativeAddCallBack or any other external function is
        // called.
        System.loadLibrary("native-live-rtmp")
        nativeAddCallBack(nativeCallBack)
    }

    private external fun nativeCreateRTMPClient(rtmp: String)
    private external fun nativeSendVideoFrameData(frameData: ByteArray, size: Int, time: Long)
    private external fun nativeDestroyRTMPClient()
    private external fun nativeAddCallBack(callBack: ILiveNativeCallBack)

    fun setRTMPUrl(url: String) {
        rtmpUrl = url
    }

    override fun isStreamingNow(): Boolean {
        return isStreaming.get()
    }

    override fun start() {
        // Connecting runs on a new thread, so start() returns at once; isStreaming changes only
        // when onConnect is called back.
        Thread { nativeCreateRTMPClient(rtmpUrl) }.start()
    }

    override fun stop() {
        nativeDestroyRTMPClient()
    }

    override fun sendVideoFrameData(videoFrame: ByteArray, size: Int, timestamp: Long) {
        nativeSendVideoFrameData(videoFrame, size, timestamp)
    }

}
