/*
 * Shares TCP links by the "ip:port" key between registered pipelines and plain listeners. The same
 * link map serves both paths, so both kinds of client end up on one connection to a given address.
 */
package com.galbedex.rcsdk.registry

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.TCPPipeline

/**
 * TCP connections by "ip:port", shared by TCP pipelines and by plain listeners (the AR8030 helper client).
 */
object SocketManager : PipelineRegistry<String>() {
    override fun createLink(key: String, pipeline: Pipeline): Link {
        pipeline as TCPPipeline
        return TcpConnection(pipeline.ip, pipeline.port, pipeline.ping, pipeline.connectInAfterPing)
    }

    @Synchronized
    fun createTcpConnection(ip: String, port: Int, ping: Boolean, connectInAfterPing: Boolean): TcpConnection =
        links.getOrPut("$ip:$port") { TcpConnection(ip, port, ping, connectInAfterPing) } as TcpConnection

    fun connect(connection: TcpConnection?, listener: CommListener) {
        connection?.add(listener)
    }

    @Synchronized
    fun disconnect(connection: TcpConnection?, listener: CommListener) {
        // The link leaves the map only when the removed listener was its last one; remove closes
        // it in that case.
        if (connection != null && connection.remove(listener)) links.values.remove(connection)
    }

    fun send(connection: TcpConnection?, data: ByteArray) {
        connection?.write(data, null)
    }
}
