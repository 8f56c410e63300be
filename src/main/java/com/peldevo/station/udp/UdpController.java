/*
 * UDP passthrough that moves frames between a local socket and either one target host or a
 * broadcast address. connect opens the socket on the pool and sets connected, then starts a
 * receive loop on the pool and a daemon send thread. sendData and broadcast only enqueue
 * FramePackets, which the send thread takes and sends. Received and sent data reach listeners
 * directly on worker threads, while connection-state and error callbacks are posted to the main
 * looper. disconnect clears connected at once and closes the socket on the pool, which stops both
 * loops.
 */
package com.peldevo.station.udp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.bridge.FramePacket;

import com.peldevo.station.tty.IPassthrough;
import com.peldevo.station.tty.IPassthroughListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpController implements IPassthrough<UdpController.UdpListener> {
    private static final String TAG = "UdpController";


    /**
     * UDP数据监听接口
     */
    public interface UdpListener extends IPassthroughListener{
        /**
         * 数据发送完成回调
         */
        void onDataSent(byte[] data,int len);

        /**
         * 连接状态改变回调
         */
        void onConnectionStateChanged(boolean connected, String message);

        /**
         * 错误回调
         */
        void onError(String error);

    }

    /**
     * UDP数据监听器简单实现类，
     * 使用方式 udp.addListener(new SimpleUdpListener()) 即可
     */
    public static abstract class SimpleUdpListener implements UdpListener {
        /**
         * Every callback is empty, so a subclass overrides only the ones it needs.
         */
        @Override
        public void onDataReceived(byte[] data,int len){}

        @Override
        public void onDataSent(byte[] data,int len){}

        @Override
        public void onConnectionStateChanged(boolean connected, String message){}

        @Override
        public void onError(String error){}
    }
    // 回调监听列表
    public final ArrayList<UdpListener> listeners = new ArrayList<>();


    /**
     * Created anew by each connect and set to null when closeSocket closes it. Callers check it
     * for null and closed before using it.
     */
    public DatagramSocket socket;
    public String ipAddress;
    public int port;
    /**
     * Zero or negative lets the system pick a port at connect; getLocalPort then reports the port
     * that was chosen.
     */
    public int localPort=0;
    /**
     * Read once when the receive loop starts. A larger datagram is truncated: 1500 bytes arriving
     * into the default 1024-byte buffer yields 1024 bytes.
     */
    public int bufferSize = 1024;
    /**
     * connect applies it only when positive, so 0 leaves receive blocking indefinitely. setTimeout
     * applies any value straight to an open socket.
     */
    public int timeout = 0;

    public boolean connected = false;

    /**
     * Unbounded, with capacity Integer.MAX_VALUE, so offer fails only at that size.
     */
    public final LinkedBlockingQueue<FramePacket> sendQueue = new LinkedBlockingQueue<>();
    // 发送线程
    public Thread sendThread;
    /**
     * Guards against starting a second send thread. closeSocket clears it so a later connect can
     * start a fresh one.
     */
    public final AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Set only while a connect task is pending, so overlapping connect calls open just one socket.
     */
    private final AtomicBoolean connecting = new AtomicBoolean(false);

    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 设置目标主机地址和端口
     * @param ipAddress 目标IP地址
     * @param port 目标端口
     * @return 当前实例，方便链式调用
     */
    public UdpController setTarget(String ipAddress, int port) {

        this.ipAddress = ipAddress;
        this.port = port;
        return this;
    }

    /**
     * 设置本地端口
     * @param localPort 本地端口
     * @return 当前实例，方便链式调用
     */
    public UdpController setLocalPort(int localPort) {
        // Checks only connected, not a pending connect; a new value takes effect on the next
        // connect.
        if (connected) {
            throw new IllegalStateException("Cannot change local port while connected");
        }
        this.localPort = localPort;
        return this;
    }

    /**
     * 设置数据缓冲区大小
     * @param bufferSize 缓冲区大小(字节)
     * @return 当前实例
     */
    public UdpController setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        return this;
    }

    /**
     * 设置套接字超时时间
     * @param timeout 超时时间(毫秒)
     * @return 当前实例
     */
    public UdpController setTimeout(int timeout) {
        this.timeout = timeout;
        // 如果已连接，则立即应用超时设置
        if (socket != null && !socket.isClosed()) {
            try {
                socket.setSoTimeout(timeout);
            } catch (SocketException e) {
                Log.e(TAG, "Error setting timeout: " + e.getMessage());
            }
        }
        return this;
    }

    /**
     * 建立UDP连接
     */
    public void connect() {
        // compareAndSet lets only one caller through. The finally block resets the flag whether or
        // not the socket opened.
        if (connected || !connecting.compareAndSet(false, true)) {
            return;
        }

        executor.execute(() -> {
            try {
                // 创建UDP套接字
                if (localPort > 0) {
                    // 如果指定了本地端口，则使用该端口
                    socket = new DatagramSocket(localPort);
                } else {
                    // 否则让系统自动分配
                    socket = new DatagramSocket();
                }

                // 设置超时
                if (timeout > 0) {
                    // The timeout is applied only when positive. connected must be true before the
                    // loops start, because both exit at once while it is false.
                    socket.setSoTimeout(timeout);
                }

                // 连接成功
                connected = true;

                // 启动接收线程
                startReceiveThread();

                // 启动发送线程
                startSendThread();
                // 通知连接状态变化
                notifyConnectionState(true, null);

            } catch (SocketException e) {
                // Only SocketException is caught here. The failure is reported as a posted
                // disconnected state carrying the exception message.
                Log.e(TAG, "Error creating socket: " + e.getMessage());
                // 通知错误
                notifyConnectionState(false, e.getMessage());
            } finally {
                connecting.set(false);
            }
        });
    }

    /**
     * 关闭UDP连接
     */
    public void disconnect() {
        // Cleared synchronously so sendData and broadcast refuse new data right away and both
        // loops stop at their next check. The socket itself closes later on the pool.
        connected = false;

        executor.execute(this::closeSocket);
    }

    /**
     * 关闭套接字(内部方法)
     */
    public final void closeSocket() {

            // The send thread is stopped before the socket closes. Clearing sending also lets
            // startSendThread run again after a reconnect.
            sending.set(false);
            sendQueue.clear();
            if (sendThread != null) {
                // The interrupt wakes a thread blocked in take, and join waits at most 1000 ms for
                // it to exit.
                sendThread.interrupt();
                try {
                    sendThread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                sendThread = null;
            }

            // 关闭套接字
            if (socket != null && !socket.isClosed()) {
                // Closing makes a blocked receive throw. After disconnect, connected is already
                // false, so the receive loop swallows that exception and ends.
                socket.close();
                socket = null;
            }
        // 通知连接断开
        notifyConnectionState(false, null);
    }

    /**
     * 启动接收线程
     */
    public final void startReceiveThread() {
        executor.execute(this::receiveLoop);
    }
    public final void receiveLoop() {
        // One buffer is reused for every datagram, so each payload is copied out at its actual
        // length before listeners see it.
        byte[] buffer = new byte[bufferSize];
        while (connected && socket != null && !socket.isClosed()) {
        try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);

                byte[] data = Arrays.copyOf(buffer, packet.getLength());
                String remoteAddress = packet.getAddress().getHostAddress();
                int remotePort = packet.getPort();
                // 通知监听器接收数据，使用快照避免迭代过程中列表改变
                ArrayList<UdpListener> snapshot = new ArrayList<>(listeners);
                // Listeners run on this receive thread, so a slow listener delays the next
                // receive.
                for (UdpListener l : snapshot) {
                    if (l != null) {
                        l.onDataReceived(data, data.length);
                    }
                }

            } catch (IOException e) {
                // 检查是否因为主动关闭导致的异常
                if (connected) {
                    // 过滤超时错误等常见错误，不频繁通知
                    if (e instanceof SocketTimeoutException) {
                        // 超时不做特殊处理，继续接收
                        Log.d(TAG, "Socket timeout");
                        // Timeouts happen only when timeout is positive, and they just restart the
                        // wait. Other errors are logged, and the loop keeps going while connected.
                        continue;
                    } else {
                        // 其他错误记录日志
                        Log.e(TAG, "Error receiving data: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 启动发送线程
     */
    public final void startSendThread() {
        // Only one send thread runs at a time; a repeat call returns without starting another.
        if (sending.get()) {
            return;
        }

        sending.set(true);

        sendThread = new Thread(() -> {
            FramePacket dataPack;
            while (sending.get() && connected) {
                // take blocks until a frame is queued. An interrupt from closeSocket ends the loop
                // through the InterruptedException branch.
                try {
                    // 从队列中取出数据
                    dataPack = sendQueue.take();

                    // 检查连接状态
                    if (!connected || socket == null || socket.isClosed()) {
                        // A frame taken after the socket closed is dropped without notice.
                        continue;
                    }

                    try {
                        if(dataPack.hasIndex){//广播
                            socket.setBroadcast(true);
                            InetAddress address = InetAddress.getByName("255.255.255.255");
                            // Only the first index bytes of data are sent.
                            DatagramPacket packet = new DatagramPacket(dataPack.data,dataPack.index, address,dataPack.extra);
                            socket.send(packet);
                            socket.setBroadcast(false);
                        }else{//单播到目标地址
                            // The target is resolved per frame, so a setTarget call takes effect
                            // on the next frame. After a successful send, onDataSent runs on this
                            // thread.
                            InetAddress address = InetAddress.getByName(ipAddress);
                            DatagramPacket packet = new DatagramPacket(dataPack.data, dataPack.index, address, port);
                            socket.send(packet);
                        }
                        // 通知发送成功
                        notifyDataSent(dataPack.data,dataPack.index);

                    } catch (UnknownHostException e) {
                        // Send failures are logged and posted as errors; the frame is not retried
                        // and the loop continues.
                        Log.e(TAG, "Unknown host: " + e.getMessage());
                        notifyError("Unknown host: " + e.getMessage());
                    } catch (IOException e) {
                        Log.e(TAG, "Error sending data: " + e.getMessage());
                        notifyError("Error sending data: " + e.getMessage());
                    }
                } catch (InterruptedException e) {
                    // 发送线程被中断，退出循环
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        });

        sendThread.setName("UdpSendThread");
        // Marked as a daemon, so it does not keep the process alive on its own.
        sendThread.setDaemon(true);
        sendThread.start();
    }

    /**
     * 发送多字节数据
     * @param data 要发送的数据
     * @param len 数据长度
     */
    @Override
    public void sendData(byte[] data, int len) {
        // Data offered while not connected is dropped after an error is posted.
        if (!connected || socket == null || socket.isClosed()) {
            notifyError("Socket is not connected");
            return;
        }

        // 将数据加入发送队列
        FramePacket dataPack = new FramePacket(data, len);
        if(!sendQueue.offer(dataPack)){
            notifyError("Send queue is full");
        }
    }

    public void sendString(String data){
        // getBytes uses the platform default charset.
        byte[]dataArr = data.getBytes();
        sendData(dataArr,dataArr.length);
    }


    /**
     * 以广播方式发送数据
     * @param data 要发送的数据内容
     * @param port 广播目标端口
     */
    public void broadcast(final byte[] data, final int port) {
        if (!connected || socket == null || socket.isClosed()) {
            notifyError("Socket is not connected");
            return;
        }

        // The frame carries the whole array length and the broadcast port.
        FramePacket dataPack = new FramePacket(data.length,data,port);
        if(!sendQueue.offer(dataPack)){
            notifyError("Send queue is full");
        }
    }

    /**
     * 关闭并释放资源
     */
    public void release() {
        // disconnect queues closeSocket before shutdown, and shutdown still runs queued tasks, so
        // the socket does get closed. A later connect on this instance would be rejected by the
        // stopped pool.
        disconnect();

        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }

        listeners.clear();
    }


    @Override
    public void addListener(UdpListener listener) {
        // 避免重复添加同一个监听器
        if (!listeners.contains(listener)) {
            // contains uses equals, so an equal listener is not added twice.
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(UdpListener listener) {
        listeners.remove(listener);
    }

    /**
     * 检查连接状态
     *
     * @return 标志位已置位且套接字未关闭时为 true
     */
    @Override
    public boolean isConnected() {
        // 同时检查标志位和实际socket状态
        return connected && socket != null && !socket.isClosed();
    }

    // 状态变化通知
    public final void notifyConnectionState(
            final boolean connected,String message) {

        // Each callback is posted to the main looper from a snapshot, so adding or removing
        // listeners meanwhile does not disturb the loop. The parameter named connected shadows the
        // field.
        ArrayList<UdpListener> snapshot = new ArrayList<>(listeners);
        for (UdpListener l : snapshot) {
            if (l != null) {
                uiHandler.post(() ->
                l.onConnectionStateChanged(connected, message));
            }
        }
    }

    // 错误通知
    public final void notifyError(final String error) {
        ArrayList<UdpListener> snapshot = new ArrayList<>(listeners);
        for (UdpListener l : snapshot) {
            if (l != null) {
                uiHandler.post(() -> l.onError(error));
            }
        }
    }

    /**
     * Unlike state and error notices, this runs synchronously on the calling send thread.
     */
    public final void notifyDataSent( byte[] data, int len) {

        ArrayList<UdpListener> snapshot = new ArrayList<>(listeners);
        for (UdpListener l : snapshot) {
            if (l != null) {
                l.onDataSent(data, len);
            }
        }
    }

    // 补充getter方法方便外部使用
    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public int getLocalPort() {
        // Once the socket is open this returns the bound port, such as the system-chosen one when
        // localPort is 0; otherwise it returns the configured value.
        if (socket != null && !socket.isClosed()) {
            return socket.getLocalPort();
        }
        return localPort;
    }

}
