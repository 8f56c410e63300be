/*
 * Binds a UDP socket on local port 6665 as soon as an instance is constructed. Every datagram
 * received there goes through DatagramReadHandler to the DownloadDataPacketUtil parser of the same
 * component index. start builds the Netty bootstrap and binds synchronously, and stop closes the
 * channel and shuts down its event loop group. getInstance keeps one client per component index,
 * with null mapped to PORT_1.
 */
package com.galsatro.g48t

import android.util.Log
import com.galsatro.drone.commom.ComponentIndexType
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.FixedRecvByteBufAllocator
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioDatagramChannel
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.processors.PublishProcessor

class DownloadUdpClient(val componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1) {
    private var channel: Channel? = null
    private var group: EventLoopGroup? = null
    private var disposable: Disposable? = null
    private val TAG = "DownloadUdpClient"

    private val flowableProcessor = PublishProcessor.create<ByteArray>()
    fun onData(data: ByteArray?) {
    }

    @Throws(InterruptedException::class)
    fun start() {
        val group: EventLoopGroup = NioEventLoopGroup()
        this.group = group
        try {
            // 服务端需要的是ServerBootstrap，客户端使用的是Bootstrap。
            val bootstrap = Bootstrap()
            bootstrap.group(group) // 指定 channel 类型
                .channel(NioDatagramChannel::class.java)
                .option(ChannelOption.RCVBUF_ALLOCATOR, FixedRecvByteBufAllocator(65535))
                .handler(object : ChannelInitializer<NioDatagramChannel>() {
                    override fun initChannel(ch: NioDatagramChannel) {
                        ch.pipeline()
                            .addLast(
                                DatagramReadHandler(this@DownloadUdpClient)
                            )
                    }
                })
            // 监听端口
            val  future = bootstrap.bind(6665).sync()
            Log.e(TAG, "isSuccess: "+future.isSuccess )
            channel = future.channel()
        } catch (e: Exception) {
            // If binding fails, the new event loop group is shut down before the exception is
            // rethrown, so its threads do not keep running.
            group.shutdownGracefully()
            throw e
        }

        channel?.write("hello")
        Log.e(TAG, "isActive: "+ channel?.isActive )
    }

    fun stop() {
        channel?.close()
        group?.shutdownGracefully()
    }

    /**
     * start runs during construction; a failure is printed and swallowed, leaving an instance
     * whose channel stays null.
     */
    init {
        try {
            start()
        } catch (e: Exception) {
            e.printStackTrace()
            disposable?.dispose()
        }
    }

    companion object {
        private val protocolMap = mutableMapOf<ComponentIndexType, DownloadUdpClient>()
        fun getInstance(
            componentIndexType: ComponentIndexType? = ComponentIndexType.PORT_1
        ) =
            protocolMap.getOrPut(componentIndexType ?: ComponentIndexType.PORT_1) {
                DownloadUdpClient(componentIndexType)
            }
    }

}
