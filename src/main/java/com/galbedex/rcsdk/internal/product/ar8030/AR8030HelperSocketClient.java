/*
 * Requests data from a local helper process over a loopback TCP connection using CR LF terminated
 * text commands, and turns the text replies into JSON, channel or status objects. Each public
 * getter builds an argument-less CommandFrame and calls sendCmdData, which queues a request in the
 * shared AsyncRequestHandler. When it runs, the request encodes and sends the frame; it completes
 * when a received line decodes to the same command name, or when the timeout passes. Incoming
 * bytes reach the handler through the CommListener, which splits them into lines and dispatches
 * each one. start() must run before queued requests execute.
 */
package com.galbedex.rcsdk.internal.product.ar8030;

import com.galbedex.rcsdk.comm.CommListener;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.ErrorException;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.error.TimeoutException;
import com.galbedex.rcsdk.core.AsyncRequestHandler;
import com.galbedex.rcsdk.core.CommandCodec;
import com.galbedex.rcsdk.core.CommandFrame;
import com.galbedex.rcsdk.registry.SocketManager;
import com.galbedex.rcsdk.registry.TcpConnection;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class AR8030HelperSocketClient {

    /**
     * Command names sent as the frame's command; replies are matched back to requests by the same
     * name.
     */
    private final static String CMD_SOCKET_GET_1V1INFO = "CMD_SOCKET_GET_1V1INFO";
    private final static String CMD_SOCKET_GET_STATUS = "CMD_SOCKET_GET_STATUS";
    private final static String CMD_SOCKET_RC_GET_CHANINFO = "CMD_SOCKET_RC_GET_CHANINFO";
    private TcpConnection connection = null;
    /**
     * Shared by the senders, which enqueue requests, and by the socket listener, which feeds it
     * each received line.
     */
    private final AsyncRequestHandler<String> asyncRequestHandler = new AsyncRequestHandler<>();


    /**
     * Uses a default reply timeout of 1500 before the callback gets a TimeoutException.
     */
    void sendCmdData(CommandFrame sendData, CompletionCallbackWith<CommandFrame> callBack) {
        sendCmdData(sendData, 1500L, callBack);
    }

    /**
     * Same, with its own reply timeout (AR8030Helper's firmware upgrade waits longer).
     */
    void sendCmdData(CommandFrame sendData, long timeout, CompletionCallbackWith<CommandFrame> callBack) {
        // With no callback the command is neither queued nor sent.
        if (callBack == null) {
            return;
        }

        asyncRequestHandler.enqueue(
                new AsyncRequestHandler.Request<>(
                        sendData.getCommand(),
                        new Runnable() {
                            @Override
                            public void run() {
                                // The encoded frame is copied into an array two bytes longer so
                                // the terminator fits after it.
                                byte[] dataOrg = CommandCodec.INSTANCE.encode(sendData);
                                // 每条命令以 CR LF 结尾
                                byte[] data = new byte[dataOrg.length + 2];
                                System.arraycopy(dataOrg, 0, data, 0, dataOrg.length);
                                data[dataOrg.length] = '\r';
                                data[dataOrg.length + 1] = '\n';

                                // Reads connection when the request runs, not when it is queued, so
                                // start() must have set it first.
                                SocketManager.INSTANCE.send(connection, data);
                            }
                        },
                        new AsyncRequestHandler.RequestCondition<String>() {
                            @Override
                            public boolean onHandle(String responseData) {
                                // Each dispatched line is decoded and accepted as this request's
                                // reply only if its command name equals the one sent; the other
                                // fields are not compared.
                                CommandFrame cf = CommandCodec.INSTANCE.decode(responseData.getBytes(StandardCharsets.UTF_8));
                                return sendData.getCommand().equals(cf.getCommand());
                            }
                        },
                        timeout,
                        new AsyncRequestHandler.ResponseCallback<String>() {
                            @Override
                            public void onResponseTimeout(AsyncRequestHandler.Request<String> request) {
                                // No matching line arrived within the timeout.
                                callBack.onFailure(new TimeoutException());
                            }

                            @Override
                            public void onResponse(AsyncRequestHandler.Request<String> request, String responseData) {
                                // The matching line is decoded a second time to hand the full
                                // frame to the caller.
                                callBack.onSuccess(CommandCodec.INSTANCE.decode(responseData.getBytes(StandardCharsets.UTF_8)));
                            }
                        },
                        sendData.toString()
                )
        );
    }

    /**
     * synchronized covers only building and queueing the request; the reply arrives later through
     * the callback. Field 1 of the reply must hold JSON object text; a missing field or invalid
     * JSON is reported as ErrorException.
     */
    public synchronized void get1V1Info(final CompletionCallbackWith<JSONObject> callback) {
        if (callback == null) {
            return;
        }

        sendCmdData(new CommandFrame(CMD_SOCKET_GET_1V1INFO, new String[0]), new CompletionCallbackWith<CommandFrame>() {
            @Override
            public void onFailure(SkyException skyException) {
                callback.onFailure(skyException);
            }

            @Override
            public void onSuccess(CommandFrame reply) {
                String[] data = reply.getFields();
                try {
                    JSONObject jsonObject = new JSONObject(data[1]);

                    callback.onSuccess(jsonObject);
                } catch (Exception e) {
                    callback.onFailure(new ErrorException());
                }
            }
        });
    }

    /**
     * Expects reply fields 1 to 4 as channel count, auto mode, comma-separated frequencies and
     * comma-separated powers. For fields "2", "0", "5,6", "7,8" the result has chan_num 2,
     * auto_mode 0, freq {5, 6} and power {7, 8}. The count is not checked against the array
     * lengths.
     */
    public synchronized void getChanInfo(boolean refresh, final CompletionCallbackWith<AR8030ChanInfo> callback) {
        if (callback == null) {
            return;
        }

        sendCmdData(new CommandFrame(CMD_SOCKET_RC_GET_CHANINFO, new String[0]), new CompletionCallbackWith<CommandFrame>() {
            @Override
            public void onFailure(SkyException skyException) {
                callback.onFailure(skyException);
            }

            @Override
            public void onSuccess(CommandFrame reply) {
                String[] data = reply.getFields();
                try {
                    AR8030ChanInfo chanInfo = new AR8030ChanInfo();

                    chanInfo.setChan_num(Integer.parseInt(data[1]));
                    chanInfo.setAuto_mode(Integer.parseInt(data[2]));
                    String[] freq_str = data[3].split(",");
                    long[] freq = new long[freq_str.length];
                    for (int i = 0; i < freq_str.length; i++) {
                        freq[i] = Long.parseLong(freq_str[i]);
                    }

                    String[] power_str = data[4].split(",");
                    int[] power = new int[power_str.length];
                    for (int i = 0; i < power_str.length; i++) {
                        power[i] = Integer.parseInt(power_str[i]);
                    }

                    chanInfo.setFreq(freq);
                    chanInfo.setPower(power);

                    callback.onSuccess(chanInfo);
                } catch (Exception e) {
                    callback.onFailure(new ErrorException());
                }

            }
        });
    }

    /**
     * Field 1 of the reply is a comma-separated list of integers. Its length, not the default
     * eight, sets the returned array's length, e.g. "1,0,1" gives {1, 0, 1}; bad input becomes
     * ErrorException.
     */
    public synchronized void getStatus(final CompletionCallbackWith<AR8030Status> callback) {
        if (callback == null) {
            return;
        }
        sendCmdData(new CommandFrame(CMD_SOCKET_GET_STATUS, new String[0]), new CompletionCallbackWith<CommandFrame>() {
            @Override
            public void onFailure(SkyException skyException) {
                callback.onFailure(skyException);
            }

            @Override
            public void onSuccess(CommandFrame reply) {
                String[] data = reply.getFields();

                try {
                    AR8030Status status = new AR8030Status();

                    String[] states_str = data[1].split(",");
                    int[] states = new int[states_str.length];
                    for (int i = 0; i < states_str.length; i++) {
                        states[i] = Integer.parseInt(states_str[i]);
                    }

                    status.setLink_status_state(states);
                    callback.onSuccess(status);
                } catch (Exception e) {
                    callback.onFailure(new ErrorException());
                }
            }
        });
    }

    /**
     * Receives socket events for the connection opened by start(); only read data is acted on,
     * while connect, failure and disconnect events are ignored here.
     */
    private final CommListener ar8030HelperSocketClientListener = new CommListener() {
        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onReadData(byte[] data) {
            if (data == null) {
                return;
            }

            // Bytes are decoded with the platform default charset. Replies end with CR LF, and one
            // chunk may hold several of them: each line is dispatched as one response string.
            for (String line : new String(data).split("\r\n")) {
                // Blank pieces, such as those between consecutive CR LF pairs, are not dispatched.
                if (!line.isEmpty()) asyncRequestHandler.dispatchData(line);
            }
        }

        @Override
        public void onConnectFail(SkyException e) {

        }

        @Override
        public void onDisconnect() {

        }
    };

    /**
     * Each call creates and connects a new connection and replaces the field with it.
     */
    public synchronized void start() {
        // Opens a connection to loopback port 50001. stop() disconnects it.
        connection = SocketManager.INSTANCE.createTcpConnection("127.0.0.1", 50001, false, false);
        SocketManager.INSTANCE.connect(connection, ar8030HelperSocketClientListener);
    }

    /**
     * Uses the same listener instance that start() registered.
     */
    public synchronized void stop() {
        // connection is still set after the disconnect.
        SocketManager.INSTANCE.disconnect(connection, ar8030HelperSocketClientListener);
    }
}
