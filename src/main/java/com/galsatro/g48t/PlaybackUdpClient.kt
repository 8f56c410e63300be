/*
 * Listens for UDP datagrams on local port 6660 through a Netty NIO event loop and passes each
 * payload to the registered listener as a new byte array. Construction calls start at once; if
 * startup fails, the error is logged and swallowed, and channel stays null. The inbound handler
 * copies the bytes out of the Netty buffer before calling onData, so the listener gets an array
 * that stays valid after the buffer is freed. stop closes the bound channel and shuts down the
 * event loop group that serves it.
 */
package com.galsatro.g48t

import android.util.Log
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.FixedRecvByteBufAllocator
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.DatagramPacket
import io.netty.channel.socket.nio.NioDatagramChannel

class PlaybackUdpClient {
    private val TAG = "PlaybackUdpClient"
    /**
     * Set only after a successful bind, so stop does nothing when start failed.
     */
    private var channel: Channel? = null

    interface UDPFrameDataListener {
        fun onData(data: ByteArray)
    }

    var listener: UDPFrameDataListener? = null

    init {
        try {
            start()
        } catch (e: Exception) {
            Log.e(TAG, e.message + ": ")
            e.printStackTrace()
        }
    }

    @Throws(InterruptedException::class)
    fun start() {
        // Each call to start creates its own group; if setup throws, this group is shut down and
        // the exception is rethrown.
        val group: EventLoopGroup = NioEventLoopGroup()
        try {
            val b = Bootstrap()
            b.group(group)
                .channel(NioDatagramChannel::class.java)
                .option(
                    ChannelOption.RCVBUF_ALLOCATOR, FixedRecvByteBufAllocator(0xffff)
                )
                .handler(object : ChannelInitializer<NioDatagramChannel>() {
                    protected override fun initChannel(ch: NioDatagramChannel) {
                        ch.pipeline().addLast(object : SimpleChannelInboundHandler<DatagramPacket>() {
                            @Throws(Exception::class)
                            protected override fun channelRead0(
                                ctx: ChannelHandlerContext,
                                msg: DatagramPacket
                            ) {
                                try {
                                    val len = msg.content().readableBytes()
                                    // 这里 len 是准确的数据大小
                                    // 数据部分 msg.content()
                                    // 发送者地址 msg.sender()
                                    val data = ByteArray(len)
                                    // The copy is needed because SimpleChannelInboundHandler
                                    // releases msg once channelRead0 returns.
                                    msg.content().readBytes(data)
                                    // With no listener set, the datagram is read and then dropped.
                                    if (listener != null) listener!!.onData(data)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                    }
                })
            val f = b.bind(6660)
            // Blocks until the bind finishes and throws if it failed, so channel is only set for a
            // bound socket.
            f.sync()
            Log.e(TAG, "isSuccess: " + f.isSuccess())
            channel = f.channel()
        } catch (e: Exception) {
            group.shutdownGracefully()
            throw e
        }
    }

    fun stop() {
        if (channel != null) {
            channel!!.close()
            // parent() is the group created in start, so its threads stop along with the channel.
            channel!!.eventLoop().parent().shutdownGracefully()
        }
    }
}
