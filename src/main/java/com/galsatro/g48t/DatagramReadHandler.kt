/*
 * Netty inbound handler for the UDP download channel. It copies each datagram's bytes and passes
 * the whole frame to the parser for the client's component index. A parse exception is printed and
 * swallowed.
 */
package com.galsatro.g48t

import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.socket.DatagramPacket

class DatagramReadHandler constructor(private val client: DownloadUdpClient) : SimpleChannelInboundHandler<DatagramPacket>() {
    @Throws(Exception::class)
    override fun channelRead0(ctx: ChannelHandlerContext, msg: DatagramPacket) {
        try {
            // getBytes copies the readable bytes into a new array; SimpleChannelInboundHandler
            // releases the packet after channelRead0 returns, so only the copy outlives this call.
            val buf = io.netty.buffer.ByteBufUtil.getBytes(msg.content())
            DownloadDataPacketUtil.getInstance(client.componentIndexType).parseFrame(buf)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
