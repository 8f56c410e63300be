/*
 * Keeps one UDP socket per local bind port. Received datagrams go to the listeners that accept the
 * sender, and each pipeline's writes go to its own remote address.
 */
package com.galbedex.rcsdk.registry

import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.UDPPipeline
import com.galbedex.rcsdk.util.Logger
import java.net.DatagramPacket
import java.net.DatagramSocket

/**
 * UDP pipelines by bind port: one socket per port.
 */
object UdpPipelineRegistry : PipelineRegistry<Int>() {
    override fun createLink(key: Int, pipeline: Pipeline): Link = UdpLink(key)
}

class UdpLink(private val bindPort: Int) : Link(true) {
    @Volatile
    private var socket: DatagramSocket? = null

    override fun open() {
        socket = DatagramSocket(bindPort)
    }

    override fun pump() {
        val s = socket ?: return
        // 65535 bytes holds the largest UDP payload, so a datagram is not cut short.
        val buffer = ByteArray(65535)
        while (active) {
            val packet = DatagramPacket(buffer, buffer.size)
            // receive blocks until a datagram arrives; shut closes the socket, which makes it
            // throw and ends the pump.
            s.receive(packet)
            // The shared buffer is reused for the next packet, so each listener gets a copy
            // trimmed to the datagram's length.
            val data = buffer.copyOf(packet.length)
            listeners.forEach {
                // Listeners that are not UDP pipelines receive every datagram; UDP pipelines
                // receive only those whose sender address and port they accept.
                if (it !is UDPPipeline || it.accepts(packet.address, packet.port)) it.onReadData(data)
            }
        }
    }

    override fun shut() {
        socket?.close()
    }

    override fun write(data: ByteArray, from: Pipeline?) {
        // Writes need a UDP pipeline sender with a remote address; anything else is dropped
        // without an error.
        val to = (from as? UDPPipeline)?.remote ?: return
        try {
            socket?.send(DatagramPacket(data, data.size, to))
        } catch (e: Exception) {
            Logger.getDefault().error("udp $bindPort -> $to: $e")
        }
    }

    override fun toString() = "UdpLink($bindPort)"
}
