package com.galbedex.rcsdk.registry

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.ErrorException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.util.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * One physical channel (socket or port) shared by the pipelines and listeners registered under one key.
 * While it has listeners a worker thread opens it, reads until it ends and, with retry, opens it again a
 * second later. A failure to open is reported once per run of failures.
 */
abstract class Link(private val retry: Boolean) {
    protected val listeners = CopyOnWriteArrayList<CommListener>()

    @Volatile
    var isOpen = false
        private set

    @Volatile
    private var running = false

    /** The worker thread while one runs; guarded by this. */
    private var worker: Thread? = null

    /** Set when the link is reopened before its worker has exited; guarded by this. */
    private var rerun = false

    /** False once the link is closed: pump() loops while this holds. */
    protected val active get() = running

    @Synchronized
    fun add(listener: CommListener) {
        if (listeners.addIfAbsent(listener) && isOpen) listener.onConnectSuccess()
        if (!running) {
            running = true
            if (worker == null) worker = thread(isDaemon = true, name = javaClass.simpleName) { work() } else rerun = true
        }
    }

    /** Returns true when the last listener left and the link was closed. */
    @Synchronized
    fun remove(listener: CommListener): Boolean {
        if (listeners.remove(listener) && isOpen) listener.onDisconnect()
        if (listeners.isNotEmpty()) return false
        close()
        return true
    }

    fun close() {
        running = false
        try {
            shut()
        } catch (_: Exception) {
        }
    }

    private fun work() {
        var failReported = false
        while (true) {
            try {
                open()
                isOpen = true
                failReported = false
                listeners.forEach { it.onConnectSuccess() }
                pump()
            } catch (e: Exception) {
                if (running && !isOpen && !failReported) {
                    failReported = true
                    Logger.getDefault().error("$this: $e")
                    listeners.forEach { it.onConnectFail(ErrorException(e)) }
                }
            } finally {
                try {
                    shut()
                } catch (_: Exception) {
                }
                if (isOpen) {
                    isOpen = false
                    listeners.forEach { it.onDisconnect() }
                }
            }
            synchronized(this) {
                if (!running || !retry && !rerun) {
                    running = false
                    rerun = false
                    worker = null
                    return
                }
                rerun = false
            }
            try {
                Thread.sleep(1000)
            } catch (_: InterruptedException) {
            }
        }
    }

    /** Hands received bytes to every listener (a UDP link filters per pipeline instead). */
    protected open fun dispatch(data: ByteArray) {
        listeners.forEach { it.onReadData(data) }
    }

    /** Opens the socket or port; throws when it can't. */
    protected abstract fun open()

    /** Reads and dispatches until the channel ends or the link is closed. */
    protected abstract fun pump()

    /** Closes the socket or port, which also ends a blocked pump(). */
    protected abstract fun shut()

    /** Sends bytes; from is the writing pipeline, null for a plain listener. Dropped while closed. */
    abstract fun write(data: ByteArray, from: Pipeline?)
}
