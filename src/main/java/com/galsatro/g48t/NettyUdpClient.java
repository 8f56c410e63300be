/*
 * Exchanges UDP datagrams with a camera. Outgoing byte arrays go to port 1030 at the IP from the
 * camera config that FourLightManager holds for this component type, and each reply's payload is
 * passed to onData. start binds a datagram channel on a free local port with its own event loop
 * group. send writes through that channel and starts it when it is missing or inactive, and stop
 * closes the channel and shuts the group down. The channel and eventLoopGroup fields carry the
 * shared state between these methods.
 */
package com.galsatro.g48t;

import com.galsatro.drone.commom.ComponentIndexType;
import com.galsatro.drone.log.FlightLogManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

public class NettyUdpClient extends G48TBaseController {

    private final InetSocketAddress recipient;
    private Channel channel;
    private EventLoopGroup eventLoopGroup;

    public NettyUdpClient(ComponentIndexType type) {
        super(type);
        // The camera address is read once here, so a later change to the camera config only
        // applies to a new instance; the config is also written to the flight log.
        recipient = new InetSocketAddress(FourLightManager.Companion.getInstance(type).getCameraConfig().getIp(), 1030);
        FlightLogManager.Companion.getInstance().appendILog(FourLightManager.Companion.getInstance(type).getCameraConfig().toString());
    }

    @Override
    public void start() {
        // Each call creates a new event loop group. A failed bind shuts it down here, and
        // stop() shuts it down otherwise.
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(group)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, false)
                    .handler(new ChannelInitializer<NioDatagramChannel>() {
                        @Override
                        protected void initChannel(NioDatagramChannel nioDatagramChannel) {
                            nioDatagramChannel.pipeline().addLast(new SimpleChannelInboundHandler<DatagramPacket>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket msg) throws Exception {
                                    try {
                                        // The payload is copied because this handler releases the
                                        // packet's buffer once channelRead0 returns. Exceptions
                                        // from onData are printed here, which keeps them from
                                        // reaching the pipeline.
                                        byte[] bytes = io.netty.buffer.ByteBufUtil.getBytes(msg.content());
                                        onData(bytes);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                        }
                    });
            // Port 0 lets the system pick a free local port. sync blocks the caller until the bind
            // completes, and only then is the group stored for stop().
            channel = bootstrap.bind(0).sync().channel();
            eventLoopGroup = group;

        } catch (Exception e) {
            // On interruption or bind failure channel stays null, so the next send() calls start() again.
            group.shutdownGracefully();
            e.printStackTrace();
            FlightLogManager.Companion.getInstance().appendILog("相机端口绑定失败。监听未建立");
        }
    }

    @Override
    public void stop() {
        if (channel != null) {
            channel.close();
            channel = null;
        }
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
            eventLoopGroup = null;
        }
    }

    @Override
    public void send(byte[] b) {
        if(b==null){
            return;
        }
        // While no usable channel exists, this call only starts one and the bytes in b are not
        // sent, so the first send after construction or after stop never reaches the camera.
        if (channel == null || !channel.isActive() || recipient == null) {
            start();
            return;
        }
        // wrappedBuffer shares the caller's array rather than copying it, so b must not change
        // before the asynchronous write finishes.
        ByteBuf byteBuf = Unpooled.wrappedBuffer(b);
        DatagramPacket datagramPacket = new DatagramPacket(byteBuf, recipient);
        channel.writeAndFlush(datagramPacket);
    }
}
