/*
 * Opens a TCP client socket to a fixed host and port and feeds the bytes it receives to the link's
 * listeners. Link's worker thread calls open, pump and shut in turn and decides whether to
 * reconnect.
 */
package com.galbedex.rcsdk.registry

import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.util.Logger
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/**
 * A TCP client connection. With ping it reconnects after a failure or a drop; with connectInAfterPing it
 * connects only once the host answers a ping.
 */
class TcpConnection(val ip: String, val port: Int, ping: Boolean, private val connectInAfterPing: Boolean) : Link(ping) {
    @Volatile
    private var socket: Socket? = null
    private val writeLock = Any()

    override fun open() {
        // isReachable waits up to 1000 ms; an unanswered ping throws, which the worker reports as
        // a connect failure.
        if (connectInAfterPing && !InetAddress.getByName(ip).isReachable(1000)) throw IOException("$ip does not answer")
        val s = Socket()
        // Waits at most 3000 ms for the TCP handshake before throwing.
        s.connect(InetSocketAddress(ip, port), 3000)
        s.tcpNoDelay = true
        socket = s
    }

    override fun pump() {
        val input = socket?.getInputStream() ?: return
        val buffer = ByteArray(4096)
        while (active) {
            // A read of -1 means the peer closed; pump returns, the worker shuts the socket and,
            // with ping, reconnects a second later.
            val n = input.read(buffer)
            if (n < 0) break
            if (n > 0) dispatch(buffer.copyOf(n))
        }
    }

    override fun shut() {
        socket?.close()
    }

    override fun write(data: ByteArray, from: Pipeline?) {
        if (!isOpen) return
        try {
            // writeLock keeps writes from different threads from interleaving their bytes on the
            // stream.
            synchronized(writeLock) { socket?.getOutputStream()?.write(data) }
        } catch (e: Exception) {
            Logger.getDefault().error("tcp $ip:$port: $e")
        }
    }

    override fun toString() = "TcpConnection($ip:$port)"
}
