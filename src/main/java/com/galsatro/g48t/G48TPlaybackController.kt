/*
 * Drives camera file playback for one port. Construction binds a UDP listener on port 6660, and
 * each received datagram goes to the current PlaybackRender's decoder. Start, resume, pause, seek
 * and stop are packed as messages and sent through the same port's ProtocolManager. start records
 * currentFilePath, and resume, pause, seek and stop send that stored path instead of their own
 * argument. createRender has to run before start for incoming frames to be decoded, and it has to
 * run again after stop, because stop drops the renderer.
 */
package com.galsatro.g48t

import android.content.Context
import android.util.Log
import android.view.Surface
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.g48t.message.CameraPausePlaybackMessage
import com.galsatro.g48t.message.CameraSeekToPlaybackMessage
import com.galsatro.g48t.message.CameraStartPlaybackMessage
import com.galsatro.g48t.message.CameraStopPlaybackMessage
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.FixedRecvByteBufAllocator
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.DatagramPacket
import io.netty.channel.socket.nio.NioDatagramChannel
import java.io.FileOutputStream

class G48TPlaybackController(val componentIndexType: ComponentIndexType) : IG48TPlaybackController {
    private var context: Context? = null

    companion object {
        private val TAG = PlaybackUdpClient::class.java.simpleName
        /**
         * Holds one controller per port, created lazily by getInstance, where a null argument maps
         * to PORT_1.
         */
        private val protocolMap = mutableMapOf<ComponentIndexType, G48TPlaybackController>()

        fun getInstance(componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1): G48TPlaybackController {
            return protocolMap.getOrPut(componentIndexType ?: ComponentIndexType.PORT_1) {
                G48TPlaybackController(componentIndexType ?: ComponentIndexType.PORT_1)
            }
        }
    }

    /**
     * Binding happens during construction; if it throws, the exception is only logged, channel
     * stays null and no datagrams are received.
     */
    init {

        try {
            start()
        } catch (e: Exception) {
            Log.e(TAG, e.message + ": ")
            e.printStackTrace()
        }
    }

    private var channel: Channel? = null
    private var render: PlaybackRender? = null
    private var surface: Surface? = null
    fun createRender(context: Context, surface: Surface) {
        // Stops and destroys any previous renderer first, so only one decoder takes datagrams; the
        // new one is created at 1280x720.
        release()
        this.context = context
        this.surface = surface
        PlaybackRender().also { render = it }.create(context, surface, 1280, 720)
    }


    private fun startNetty() {
        val group = NioEventLoopGroup()
        try {
            val b = Bootstrap()
            b.group(group)
                .channel(NioDatagramChannel::class.java)
                .option(ChannelOption.RCVBUF_ALLOCATOR, FixedRecvByteBufAllocator(64000))
                .handler(object : ChannelInitializer<NioDatagramChannel>() {
                    override fun initChannel(ch: NioDatagramChannel) {
                        // Received UDP payloads are fed straight into the playback decoder
                        ch.pipeline().addLast(object : SimpleChannelInboundHandler<DatagramPacket>() {
                            override fun channelRead0(
                                ctx: ChannelHandlerContext,
                                msg: DatagramPacket
                            ) {
                                try {
                                    val readableBytes = msg.content().readableBytes()
                                    // getBytes copies the readable bytes without moving the reader
                                    // index, so the length passed alongside matches the copied
                                    // array.
                                    val byte = io.netty.buffer.ByteBufUtil.getBytes(msg.content())
                                    // Datagrams that arrive while no renderer exists are dropped.
                                    render?.sendDataToDecoder(byte, readableBytes)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                    }
                })
            // Blocks until UDP port 6660 is bound; on failure the event loop group is shut down
            // before rethrowing.
            channel = b.bind(6660).sync().channel()
        } catch (e: Exception) {
            group.shutdownGracefully()
            throw e
        }
    }

    fun start() {
        startNetty()
    }

    fun resume() {
        // Resume resends a start message for the stored path; there is no separate resume command.
        val requestMsg = CameraStartPlaybackMessage()
        requestMsg.filePath = currentFilePath
        requestMsg?.pack()?.apply {
            val bytes = this.encodePacket()
            if (bytes != null) {
                ProtocolManager.getInstance(componentIndexType).send(bytes)
            }
        }
    }

    private var fileOutputStream: FileOutputStream? = null

    override fun start(filePath: String) {
        // The decoder starts before the request is sent, so it is ready for the first datagrams.
        render?.start()
        // Stored because pause, seek, stop and resume use this path rather than their own filePath
        // argument.
        currentFilePath = filePath
        val requestMsg = CameraStartPlaybackMessage()
        requestMsg.filePath = filePath
        requestMsg?.pack()?.apply {
            val bytes = this.encodePacket()
            if (bytes != null) {
                ProtocolManager.getInstance(componentIndexType).send(bytes)
            }
        }

    }

    override fun stop(filePath: String) {
        // An empty path means nothing was started or playback was already stopped, so no message
        // is sent.
        if (currentFilePath == "") {
            return
        }
        val requestMsg = CameraStopPlaybackMessage()
        requestMsg.filePath = currentFilePath
        ProtocolManager.getInstance(componentIndexType).send(requestMsg?.pack()?.encodePacket())
        render?.stopStartCodec()
        // With the renderer gone, createRender must run again before the next start or incoming
        // frames are dropped.
        render = null
        currentFilePath = ""
    }


    override fun pause(filePath: String) {
        val requestMsg = CameraPausePlaybackMessage()
        requestMsg.filePath = currentFilePath
        ProtocolManager.getInstance(componentIndexType).send(requestMsg?.pack()?.encodePacket())
    }

    override fun seek(filePath: String, position: Long) {
        val requestMsg = CameraSeekToPlaybackMessage()
        requestMsg.filePath = currentFilePath
        // The position is copied into the message timestamp unchanged.
        requestMsg.timestamp = position
        ProtocolManager.getInstance(componentIndexType).send(requestMsg?.pack()?.encodePacket())
    }

    override fun release() {
        // Unlike stop, this sends nothing to the camera and keeps currentFilePath.
        render?.stopStartCodec()
        render?.destroy()
        render = null
    }

    //play 的返回数据
    override fun onFrameData(frameData: ByteArray) {
    }
    /**
     * An empty string means no active playback; start sets it and stop clears it.
     */
    private var currentFilePath = ""
}
