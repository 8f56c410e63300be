/*
 * Acts as the single recording controller, sending camera stream frames to a component chosen by
 * the configured stream type. A camera callback queues frames on one single-thread executor. A
 * pump thread then hands them to a second single-thread executor, which writes them to the
 * component. A volatile flag and the component's isStreaming state govern both ends. stopRecord
 * clears the flag, detaches the listener and stops the component.
 */
package com.galsatro.record

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.CameraStreamSourceListener
import com.galsatro.drone.camera.ICamera
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.CommonError
import com.galsatro.drone.error.HEQError
import com.galsatro.live.AVFrame
import com.galsatro.live.error.LiveParamNotConfigError
import com.galsatro.live.settings.ILiveStreamStatusListener
import com.galsatro.record.enums.RecordStreamType
import com.galsatro.record.settings.IRecordSetting
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class RecordStreamManager : IRecordStreamManager {

    companion object {

        private val manager: RecordStreamManager by lazy {
            RecordStreamManager()
        }

        val instance: RecordStreamManager
            get() = manager

        /**
         * JvmName makes Java callers see this as sharedInstance().
         */
        @JvmName("sharedInstance") fun getInstance() = manager
    }

    private var recordComponent: BaseRecordComponent? = null

    private var recordSetting: IRecordSetting? = null

    /**
     * Written by the caller thread and read by the pump thread, hence Volatile; the pump loop runs
     * while it is true.
     */
    @Volatile
    private var startRequestFrame = false

    private var frameQueue: ConcurrentLinkedQueue<AVFrame> = ConcurrentLinkedQueue()
    /**
     * No more than 3 frames wait at a time; frames arriving while 3 are queued are dropped.
     */
    private val maxQueueCapacity = 3 // 最大队列容量

    // 创建线程池（核心线程数、最大线程数、空闲线程存活时间、时间单位、任务队列、线程工厂、拒绝策略）
    private var corePoolSize = 1 // 核心线程数
    private var maxPoolSize = 1 // 最大线程数
    private var keepAliveTime = 3000L // 空闲线程存活时间
    private var queueCapacity = 1 // 任务队列容量
    /**
     * One worker with a one-slot task queue and DiscardPolicy: at most one task runs and one
     * waits, and any further submit is silently discarded.
     */
    private val executorService by lazy {
        ThreadPoolExecutor(
            corePoolSize, maxPoolSize, keepAliveTime,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(queueCapacity),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.DiscardPolicy() // 拒绝策略
        )
    }

    private val executorPushService by lazy {
        ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            keepAliveTime,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(1),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.DiscardPolicy() // 拒绝策略
        )
    }


    private var cameraStreamSourceListener = object : CameraStreamSourceListener {
        override fun onYUVFrame(frameData: ByteArray, width: Int, height: Int) {

        }

        override fun onStream(frameData: ByteArray, size: Int) {
            executorService.submit {

                // Frames are kept only while a component is streaming, so frames that arrive
                // before start or after stop are dropped.
                if (frameQueue.size < maxQueueCapacity && isStreaming()) {
                    frameQueue.offer(AVFrame(frameData, size))
                }
            }
        }
    }

    /**
     * Clearing the flag and sleeping 100 ms gives a pump loop from an earlier start a chance to
     * see false and exit before the flag is set again.
     */
    private fun startRequestFrame() {
        var thread = Thread {
            startRequestFrame = false
            Thread.sleep(100L)
            startRequestFrame = true
            while (startRequestFrame) {
                try {
                    if (frameQueue.size > 0) {
                        // poll runs inside the task, so a frame whose task is discarded stays
                        // queued for a later try; the loop does not sleep while the queue is
                        // non-empty.
                        executorPushService.submit {
                            frameQueue.poll()?.let {
                                // The timestamp is wall-clock time at write, not capture time.
                                recordComponent?.sendVideoFrameData(it.data, it.length, System.currentTimeMillis())
                            }
                        }
                    } else {
                        Thread.sleep(10L)
                    }
                } catch (e: Exception) {

                }
            }
        }
        thread.start()
    }

    override fun startRecord(callBack: CompletionResultCallback<Boolean, HEQError>) {

        // Settings must be set before starting.
        if (recordSetting == null) {
            callBack.onError(LiveParamNotConfigError())
            return
        }

        // Only ORIGINAL creates a component. Any other type has none to record with, so it reports
        // an error and starts nothing.
        when (recordSetting!!.liveType) {

            RecordStreamType.ORIGINAL -> {
                // The earlier component is stopped first so its file is closed before it is
                // replaced.
                recordComponent?.stop()
                recordComponent = OriginalRecordManager()
            }
            else -> {
                callBack.onError(CommonError("Record stream type ${recordSetting!!.liveType} is not supported"))
                return
            }
        }
        // This drops frames left over from an earlier session.
        frameQueue.clear()
        var camera = HEQSDKManager.instance.getCamera()
        // With no camera, no listener is attached, yet success is still reported below.
        if (camera != null) {
            setLiveCamera(camera)
        }
        // isStreaming turns true here, so frames from the just-attached listener are accepted only
        // from this point on.
        recordComponent?.start(recordSetting!!.path)
        startRequestFrame()
        callBack.onData(true, null)
    }

    override fun stopRecord(callBack: CompletionResultCallback<Boolean, HEQError>) {
        // The flag is cleared first so the pump stops submitting before the component stops.
        // Success is reported even if recording never started.
        startRequestFrame = false
        getLiveCamera()?.preview?.setCameraStreamSourceListener(null)
        recordComponent?.stop()
        callBack.onData(true, null)
    }

    override fun setRecordStreamSettings(recordSetting: IRecordSetting) {
        this.recordSetting = recordSetting
    }

    override fun getRecordStreamSettings(): IRecordSetting? {
        return this.recordSetting
    }

    override fun setLiveCamera(camera: ICamera) {
        camera.preview?.setCameraStreamSourceListener(cameraStreamSourceListener)
    }

    override fun getLiveCamera(): ICamera? {
        return HEQSDKManager.instance.getCamera()
    }

    override fun isStreaming(): Boolean {
        // Reports false when no component has been created.
        return recordComponent?.isStreaming() ?: false
    }

    override fun addLiveStreamStatusListener(listener: ILiveStreamStatusListener) {
    }

    override fun removeLiveStreamStatusListener(listener: ILiveStreamStatusListener) {
    }
}
