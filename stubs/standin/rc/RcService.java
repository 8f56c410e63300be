// Stand-in for the SCEPTER handset's local RC service, which the app's ScepterRemoteWSController reaches by a
// WebSocket at ws://127.0.0.1:8765 (a device service): JSON messages {target, command, direction, payload}.
// It keeps the RC's pair state, its stick mode (OPERATE_MODE "US" = mode 2, "JP" = mode 1, "CN") and the radio's
// band and channel state (band mode, work band, channel mode, work channel over a list of frequencies in kHz):
// OPERATE_MODE is answered with the mode (a write with attr "write" keeps payload.mode first); START_PAIR pairs and
// answers PAIR_SUCCESS; STOP_PAIR unpairs; SET_BAND_MODE, SET_BAND, SET_CHAN_MODE and SET_CHAN are kept, acked with
// the same command and reported; GET_BAND_INFO is reported. A report is BAND_INFO_CALLBACK and CHANNEL_INFO_CALLBACK,
// also sent to each client once it connects. Other commands (READ_HEARTBEAT, ...) are only logged.
package standin.rc;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class RcService {
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    public volatile String mode = "US";
    public volatile boolean paired;
    public volatile int bandMode = 1, workBand = 2, autoMode = 1, workChan = 3;
    private final long[] freq = {2412000, 2437000, 2462000, 5745000, 5785000, 5825000};
    private final int[] power = {-90, -88, -91, -95, -93, -96};

    /** Listens on 127.0.0.1:port (the app's is 8765). */
    public RcService(int port) throws InterruptedException {
        try {
            server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
                            new WebSocketServerProtocolHandler("/"), new SimpleChannelInboundHandler<TextWebSocketFrame>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
                                    serve(ctx.channel(), frame.text());
                                }

                                @Override
                                public void userEventTriggered(ChannelHandlerContext ctx, Object event) {
                                    if (event instanceof WebSocketServerProtocolHandler.HandshakeComplete) report(ctx.channel());
                                }
                            });
                    }
                }).bind("127.0.0.1", port).sync().channel();
        } catch (Throwable t) {
            group.shutdownGracefully(0, 0, TimeUnit.SECONDS);
            throw t;
        }
    }

    /** The commands received, in order. */
    public List<String> received() {
        return received;
    }

    public void stop() {
        server.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    private void serve(Channel ch, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        String command = m.get("command").getAsString(), target = m.get("target").getAsString();
        JsonObject p = m.has("payload") ? m.getAsJsonObject("payload") : new JsonObject();
        received.add(command);
        switch (command) {
            case "OPERATE_MODE":
                if (p.has("attr") && p.get("attr").getAsString().equals("write")) mode = p.get("mode").getAsString();
                send(ch, target, command, Map.of("mode", mode));
                return;
            case "START_PAIR":
                paired = true;
                send(ch, target, "PAIR_SUCCESS", Map.of());
                return;
            case "STOP_PAIR":
                paired = false;
                return;
            case "SET_BAND_MODE":
                bandMode = p.get("auto_mode").getAsBoolean() ? 1 : 0;
                break;
            case "SET_BAND":
                workBand = p.get("band_index").getAsInt();
                break;
            case "SET_CHAN_MODE":
                autoMode = p.get("auto_mode").getAsBoolean() ? 1 : 0;
                break;
            case "SET_CHAN":
                workChan = p.get("channel_index").getAsInt();
                break;
            case "GET_BAND_INFO":
                report(ch);
                return;
            default:
                return;
        }
        send(ch, target, command, Map.of());
        report(ch);
    }

    private void report(Channel ch) {
        send(ch, "vt", "BAND_INFO_CALLBACK", Map.of("is_remote", false, "band_info", Map.of("bandMode", bandMode, "workBand", workBand)));
        send(ch, "vt", "CHANNEL_INFO_CALLBACK", Map.of("is_remote", false, "channel_info", Map.of("chanNum", freq.length,
            "autoMode", autoMode, "workChan", workChan, "freq", freq, "power", power)));
    }

    private void send(Channel ch, String target, String command, Map<String, Object> payload) {
        String json = new Gson().toJson(Map.of("protocol", "fly", "version", "1.0", "timestamp", System.currentTimeMillis(),
            "target", target, "command", command, "direction", "read", "payload", payload));
        ch.writeAndFlush(new TextWebSocketFrame(json));
    }
}
