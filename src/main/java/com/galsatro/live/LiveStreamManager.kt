/*
 * Singleton that routes camera frames to one streaming back end chosen by the configured liveType.
 * startStream configures that component, attaches a camera stream listener, starts the component
 * and launches a polling thread. Camera frames are copied on one single-thread executor into a
 * priority queue capped at three. The polling thread hands each frame to a second single-thread
 * executor, which passes it to the component. Component status events are re-posted on the main
 * thread to the registered listeners, and addUserData builds an H.264 SEI NAL unit that is sent
 * directly, outside the queue.
 */
package com.galsatro.live

import android.os.Handler
import android.os.Looper
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraStreamSourceListener
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.live.enmus.LiveStreamType
import com.galsatro.live.error.LiveParamNotConfigError
import com.galsatro.live.settings.ILiveSetting
import com.galsatro.live.settings.ILiveStreamStatusListener
import com.galsatro.live.settings.RTMPLiveSetting
import com.galsatro.live.settings.RTSPPusherSetting
import com.galsatro.live.settings.RTSPServerSetting
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LiveStreamManager : ILiveStreamManager {


    /**
     *  直播组件
     */
    private var liveComponent:BaseLiveComponent?=null
    /**
     *  直播设置
     */
    private var liveSetting:ILiveSetting?=null

    /**
     * Duplicates are rejected on add, and the list is iterated on the main thread. There is no
     * locking, so adds and removes belong on that thread too.
     */
    private val liveStreamStatusListeners=arrayListOf<ILiveStreamStatusListener>()

    /**
     * Guarded by lock; it holds only the most recent SEI built by addUserData.
     */
    private var seiFrame:AVFrame ?=null


    /**
     * Ordered by AVFrame's creation sequence, so poll returns the oldest buffered frame.
     */
    private val frameQueue = PriorityBlockingQueue<AVFrame>()
    /**
     * Checked before each offer, and only the single executorService thread offers, so at most
     * three frames wait. Newer frames are dropped while the queue is full.
     */
    private val maxQueueCapacity = 3

    private var corePoolSize = 1
    private var maxPoolSize = 1
    private var keepAliveTime = 3000L
    private var queueCapacity = 1

    /**
     * One thread with one waiting slot. While a task runs and another waits, further camera frames
     * are discarded silently by DiscardPolicy.
     */
    private val executorService: ExecutorService by lazy {
        ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            keepAliveTime,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(queueCapacity),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.DiscardPolicy()
        )
    }

    /**
     * Same shape as executorService. A discarded submission loses nothing, because the poll
     * happens inside the task and the frame stays queued for a later pass.
     */
    private val executorPushService: ExecutorService by lazy {
        ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            keepAliveTime,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(1),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.DiscardPolicy()
        )
    }

    companion object {
        /**
         * Created lazily on first access; Java callers reach it through sharedInstance().
         */
        private val manager: LiveStreamManager by lazy { LiveStreamManager() }
        val instance: LiveStreamManager
            get() = manager

        @JvmName("sharedInstance") fun getInstance() = manager
    }


    private val lock=Any()

    /**
     * Volatile, so the polling thread sees the value written by startStream and stopStream.
     */
    @Volatile
    private var startRequestFrame=false

    /**
     * Starts a new thread on each call. Lowering the flag and pausing 100 ms before raising it
     * gives a loop left from an earlier call time to see false and exit.
     */
    private fun startRequestFrame(){
        Thread{
            startRequestFrame=false
            Thread.sleep(100)
            startRequestFrame=true
            while (startRequestFrame){
                try {
                    // An empty queue sleeps 10 ms rather than spinning.
                    if(frameQueue.size==0){
                        Thread.sleep(10)
                        continue
                    }
                    executorPushService.submit {
                        val avFrame=frameQueue.poll()
                        avFrame?.let { frame ->
                            liveComponent?.sendVideoFrameData(frame.data,frame.length,System.currentTimeMillis())
                        }
                    }
                }catch (e:Exception){

                }
            }
        }.start()
    }

    override fun startStream(callBack: CompletionResultCallback<Boolean, HEQError>) {
        liveSetting?:let {
            callBack.onError(LiveParamNotConfigError())
            return
        }


        liveSetting?.let {
            // RTMP and RTSP_PUSHER map to pusher singletons. Any other type is treated as the RTSP
            // server, so its settings must be RTSPServerSetting.
            when (it.liveType) {
                LiveStreamType.RTMP -> {
                    // The setting object must be the class matching liveType, or the cast
                    // throws.
                    RTMPPusherManager.getInstance().setRTMPUrl((liveSetting as RTMPLiveSetting).url)
                    liveComponent=RTMPPusherManager.getInstance()
                }
                LiveStreamType.RTSP_PUSHER -> {
                    RTSPPusherManager.getInstance().setRTSPUrl((liveSetting as RTSPPusherSetting).url)
                    liveComponent=RTSPPusherManager.getInstance()
                }
                else -> {
                    RTSPServerManager.getInstance().setServerConfig((liveSetting as RTSPServerSetting).port,(liveSetting as RTSPServerSetting).username,(liveSetting as RTSPServerSetting).password)
                    liveComponent=RTSPServerManager.getInstance()
                }
            }

            // Drops frames left from a previous session so they are not pushed into the new one.
            frameQueue.clear()

            // Installed before start() so events raised during start reach the manager's
            // listeners.
            liveComponent?.setLiveStreamStatusListener(componentLiveStreamStatus)
            // If the SDK has no camera, no frames arrive, yet the stream still starts.
            HEQSDKManager.getInstance().getCamera()?.let { camera->
                setLiveCamera(camera)
            }

            liveComponent?.start()

            startRequestFrame()
            // Reports success once start() returns. Connection results arrive later through the
            // status listeners.
            callBack.onData(true, null)
        }
    }

    /**
     * Relays component events to the main thread, so listeners run there whatever thread the
     * component reports from.
     */
    private val componentLiveStreamStatus=object : ILiveStreamStatusListener{
        override fun onLiveStreamStatusUpdate(liveStreamStatus: LiveStreamStatus) {
            handler.post {
                liveStreamStatusListeners?.forEach {
                    it?.onLiveStreamStatusUpdate(liveStreamStatus)
                }
            }
        }

        override fun onError(error: HEQError?) {
            handler.post {
                liveStreamStatusListeners?.forEach {
                    it?.onError(error)
                }
            }
        }
    }


    private val cameraStreamSourceListener=object : CameraStreamSourceListener{
        override fun onStream(frameData: ByteArray, size: Int) {

            // The AVFrame copy of frameData is made later, on the executor thread, not in this
            // callback.
            executorService.submit{
                if( frameQueue.size < maxQueueCapacity){
                    // Frames are buffered only once the component reports it is streaming. Earlier
                    // frames are discarded.
                    if( isStreaming){
                        frameQueue.offer(AVFrame(frameData,size))
                    }
                }
            }
        }

        override fun onYUVFrame(frameData: ByteArray, width: Int, height: Int) {
        }
    }

    private val handler=Handler(Looper.getMainLooper())

    /**
     * Clearing the flag ends the polling loop, and detaching the listener stops new frames. Frames
     * still queued stay until the next startStream clears them.
     */
    override fun stopStream(callBack: CompletionResultCallback<Boolean, HEQError>) {
        startRequestFrame=false
        getLiveCamera()?.preview?.setCameraStreamSourceListener(null)
        liveComponent?.stop()
        liveComponent?.setLiveStreamStatusListener(null)
        callBack.onData(true, null)
    }

    /**
     * Takes effect at the next startStream; a running stream keeps its component.
     */
    override fun setLiveStreamSettings(liveSetting: ILiveSetting) {
        this.liveSetting=liveSetting
    }

    override fun getLiveStreamSettings(): ILiveSetting?=liveSetting

    override fun addLiveStreamStatusListener(listener: ILiveStreamStatusListener) {
        if(liveStreamStatusListeners.contains(listener)){
            return
        }
        liveStreamStatusListeners.add(listener)
    }

    override fun removeLiveStreamStatusListener(listener: ILiveStreamStatusListener) {
        liveStreamStatusListeners.remove(listener)
    }

    /**
     * Only attaches the frame listener; a camera without a preview delivers nothing.
     */
    override fun setLiveCamera(camera: ICamera) {
        camera.preview?.setCameraStreamSourceListener(cameraStreamSourceListener)
    }

    /**
     * Returns the SDK's current camera, not necessarily the one passed to setLiveCamera.
     */
    override fun getLiveCamera(): ICamera? {
        return HEQSDKManager.getInstance().getCamera()
    }

    /**
     * False when no component has been chosen yet.
     */
    override val isStreaming: Boolean
       get() = liveComponent?.isStreamingNow()?:false



    /**
     * Builds one SEI NAL unit around the UTF-8 bytes of userData. Example: 5 bytes gives
     * payloadSize 21 and sizeExtra 0, so the array is 29 bytes: the size byte 21 at index 6, uuid
     * at 7–22, data at 23–27 and 0x80 at 28.
     */
    override fun addUserData(userData: String) {

        val data=userData.toByteArray()

        // start code, NAL type SEI, payload type user_data_unregistered, size, 16-byte UUID, payload, trailing bits
        val payloadSize=16+data.size
        // Example: 300 bytes of data gives payloadSize 316 and sizeExtra 1, so one 0xFF byte is
        // followed by 61. A payloadSize of exactly 255 gives 0xFF followed by 0.
        val sizeExtra=payloadSize/255
        // 23 covers the 4-byte start code, the NAL and payload-type bytes, the final size byte and
        // the 16-byte uuid; the trailing +1 is the 0x80 stop byte.
        val sei=ByteArray(23+sizeExtra+data.size+1)

        sei[0]=0x00
        sei[1]=0x00
        sei[2]=0x00
        sei[3]=0x01
        sei[4]=0x06
        sei[5]=0x05
        // UUID length plus data length: one 0xFF byte per full 255, then the remainder.
        for (k in 0 until sizeExtra){
            sei[6+k]=0xFF.toByte()
        }
        sei[6+sizeExtra]=(payloadSize%255).toByte()

        for (i in uuid.indices){
            sei[i+ 7+sizeExtra]=uuid[i]
        }

        for (index in data.indices){
            sei[23+sizeExtra+index]= data[index]
        }

        sei[sei.size-1]=0x80.toByte()

        // Replaced under lock so the sending thread never reads a half-assigned frame.
        synchronized(lock){
            seiFrame=AVFrame(sei,sei.size)
        }

        // Sent on a fresh thread, straight to the component. It bypasses frameQueue and its cap,
        // and the lock keeps concurrent SEI sends one at a time.
        Thread {
            try {
                synchronized(lock){
                    seiFrame?.let {
                        liveComponent?.sendVideoFrameData(it.data,it.length,System.currentTimeMillis())
                    }
                }
            }catch (e:Exception){

            }
        }.start()
    }

    /**
     * Fixed 16-byte identifier written into every SEI, between the size bytes and the user
     * payload.
     */
    private val uuid = byteArrayOf(
        0xDC.toByte(), 0x45.toByte(), 0xE9.toByte(), 0xBD.toByte(),
        0xE6.toByte(), 0xD9.toByte(), 0x48.toByte(), 0xB7.toByte(),
        0x96.toByte(), 0x2C.toByte(), 0xD8.toByte(), 0x20.toByte(),
        0xD9.toByte(), 0x23.toByte(), 0xEE.toByte(), 0xEF.toByte()
    )
}
