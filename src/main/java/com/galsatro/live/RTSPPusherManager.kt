package com.galsatro.live

/**
 * Function:
 *   rtsp推流管理类
 */
class RTSPPusherManager : BaseLiveComponent() {

    companion object {
        private val manager by lazy { RTSPPusherManager() }

        val instance: RTSPPusherManager
            get() = manager
    }

    /**
     * The native layer reports the connection result here; isStreaming and liveStreamStatus are
     * updated before the listener hears of it.
     */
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

    init {
        // Loaded in init, before nativeAddCallBack, because the external functions resolve from
        // this library.
        System.loadLibrary("native-rtsp-pusher")
        nativeAddCallBack(nativeCallBack)
    }

    private external fun nativeCreateRTSPPusher(rtspServer: String)
    private external fun nativeSendVideoFrameData(frameData: ByteArray, size: Int, timestamp: Long)
    private external fun nativeDestroyRTSPPusher()
    private external fun nativeAddCallBack(callBack: ILiveNativeCallBack)

    fun setRTSUrl(url: String) {
        rtspUrl = url
    }

    override fun isStreamingNow(): Boolean {
        return isStreaming.get()
    }

    override fun start() {
        // Creating the pusher runs off the caller's thread; an empty rtspUrl is passed on as is if
        // setRTSUrl was never called.
        Thread { nativeCreateRTSPPusher(rtspUrl) }.start()
    }

    override fun stop() {
        nativeDestroyRTSPPusher()
    }

    override fun sendVideoFrameData(videoFrame: ByteArray, size: Int, timestamp: Long) {
        nativeSendVideoFrameData(videoFrame, size, timestamp)
    }
}
