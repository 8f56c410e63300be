/*
 * Base class for streaming back ends. Subclasses implement start, stop, isStreamingNow and
 * sendVideoFrameData, and report progress through the listener that callers install. Subclasses
 * also share a status object, a streaming flag and a lazily built single-thread executor.
 */
package com.galsatro.live

import com.galsatro.live.settings.ILiveStreamStatusListener
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseLiveComponent {

    protected var liveListener:ILiveStreamStatusListener?=null

    /**
     * 开始直播
     */
    abstract fun start()

    /**
     * 停止直播
     */
    abstract fun stop()

    /**
     *  是否已经直播
     */
    abstract fun isStreamingNow():Boolean

    abstract fun sendVideoFrameData(videoFrame: ByteArray, size: Int,timestamp:Long)

    /**
     *  设置直播状态监听
     */
    fun setLiveStreamStatusListener(listener: ILiveStreamStatusListener?){
        liveListener=listener
    }

    protected val TAG=this::class.simpleName


    /**
     * Atomic, so subclasses can read and flip it across threads without locking.
     */
    protected var isStreaming = AtomicBoolean(false)

    protected val liveStreamStatus=LiveStreamStatus()

    private var corePoolSize = 1
    private var maxPoolSize = 1
    private var keepAliveTime = 3000L
    private var queueCapacity = 3

    /**
     * One worker and a queue of three waiting tasks. Extra submissions are dropped silently by
     * DiscardPolicy, with no exception, so callers must accept lost work under load.
     */
    protected val executorService: ExecutorService by lazy {
        ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            keepAliveTime,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(queueCapacity),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.DiscardPolicy()
        )
    }
}
