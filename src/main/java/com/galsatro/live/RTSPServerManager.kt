/*
 * Serves video frames from a local RTSP server held by one shared RTSPServerManager.
 * setServerConfig must be called before start to change the port, which is 8554 by default, or the
 * credentials. start then creates the RtspServer on a new thread. Frames reach the server only
 * while isStreaming is true, which onConnect sets from the server's Boolean reports and stop
 * clears before destroying the server.
 */
package com.galsatro.live

import com.galsatro.live.natives.RtspServer

/**
 * Function:
 *   RTSP服务管理类
 */
class RTSPServerManager : BaseLiveComponent() {

    companion object {
        private val manager by lazy { RTSPServerManager() }

        val instance: RTSPServerManager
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

    private var port: Int = 8554
    private var username:String = ""
    private var password:String = ""

    private var frameData = mutableListOf<ByteArray>()

    // libnative-rtsp-server's part, done by the JVM stand-in RtspServer (stubs/).
    private var callBack: ILiveNativeCallBack? = null
    private val server = RtspServer { callBack?.onConnect(it) }

    init {
        nativeAddCallBack(nativeCallBack)
    }

    private fun nativeCreateRTSPServer(port: Int, verification: Boolean, username: String, password: String) = server.create(port, verification, username, password)
    private fun nativeDestroyRTSPServer() = server.destroy()
    private fun nativeSendVideoFrameData(frameData: ByteArray, size: Int, timestamp: Long) = server.sendVideoFrameData(frameData, size, timestamp)
    private fun nativeAddCallBack(callBack: ILiveNativeCallBack) { this.callBack = callBack }

    fun setServerConfig(port: Int, username: String, password: String) {
        this.port = port
        this.username = username
        this.password = password
    }

    override fun start() {
        // Verification is on only when username is non-empty, so setServerConfig(8554, "", "pw")
        // creates the server on 8554 with verification false while the password is still passed.
        Thread{ nativeCreateRTSPServer(port, username.isNotEmpty(), username, password) }.start()
    }

    override fun isStreamingNow(): Boolean {
        return isStreaming.get()
    }

    override fun stop() {
        // Clearing the flag first makes sendVideoFrameData stop forwarding frames before the
        // server is destroyed.
        isStreaming.set(false)
        nativeDestroyRTSPServer()
    }

    override fun sendVideoFrameData(videoFrame: ByteArray, size: Int, timestamp: Long) {
        if (!isStreaming.get()) return
        nativeSendVideoFrameData(videoFrame, size, timestamp)
    }

}
