/*
 * Manages one Bluetooth RFCOMM serial link for the app, either as a client through connect() or as
 * a server through accept(), and passes bytes between that link and registered listeners. The
 * constructor gets the adapter and registers a broadcast receiver; connect() and accept() block on
 * a cached-pool thread, store the socket and streams in shared fields, set the connected flag,
 * post the connected callback to the main thread and start readLoop on another pool thread.
 * Outgoing data is queued by sendData onto a single write thread. disconnect() snapshots and
 * closes those fields in the background, and release() tears the whole instance down. Listener
 * lists are copied before each notification, and permission checks differ above and below API
 * level S.
 */
package com.peldevo.station.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.bridge.SppBluetoothReceiver;

import com.peldevo.station.log.Logger;
import com.peldevo.station.tty.IPassthrough;
import com.peldevo.station.tty.IPassthroughListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙SPP（串口蓝牙）管理类
 *
 * 功能：
 * 1. 管理整个蓝牙连接生命周期（打开、关闭、连接、断开）。
 * 2. 提供蓝牙扫描、连接、数据收发接口。
 * 3. 耗时操作在线程池中执行，回调通过主线程 Handler 分发。
 */
public class BluetoothSppManager implements IPassthrough<BluetoothSppManager.BluetoothSppListener> {
    /**
     * Shared by all instances and replaced by each constructor call.
     */
    public static Logger logger;
    /**
     * Gates the hex dumps in readLoop and writePacket; each byte becomes two hex digits plus a
     * space, so a 10-byte packet logs 30 characters.
     */
    public static boolean isShowLog = false;  // 是否显示日志

    /**
     * Used both by createRfcommSocketToServiceRecord in connect() and
     * listenUsingRfcommWithServiceRecord in accept(), so the peer must use the same value on its
     * side.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Runtime permissions required from API level S upward; hasBluetoothPermissions needs every
     * one of them granted.
     */
    public static final String[] newPermissions = {
            android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT
    };

    /**
     * Used below API level S; location is part of the set, so it is also required there.
     */
    public static final String[] legacyPermissions = {
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.BLUETOOTH_ADMIN,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    // 蓝牙核心组件
    public final BluetoothAdapter adapter;        // 蓝牙适配器
    /**
     * Set only by a successful connect(); accept() never sets it, so getConnectedDevice returns
     * null for a link made as server.
     */
    public BluetoothDevice connectedDevice;       // 已连接的设备
    /**
     * Written by executor threads in connect(), accept() and disconnect(), and read from the main
     * and write threads.
     */
    public BluetoothSocket socket;                // 蓝牙通信通道
    public BluetoothServerSocket serverSocket;    // 蓝牙服务器通信通道
    /**
     * readLoop keeps its own copy of this reference and later compares it with the field to tell
     * whether a newer connection replaced it.
     */
    public InputStream inputStream;               // 输入流，用于读取数据
    public OutputStream outputStream;             // 输出流，用于发送数据

    // 线程池与主线程 Handler
    public final ExecutorService executor = Executors.newCachedThreadPool(); // 多线程执行任务
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor(); // writes run one at a time, in order
    /**
     * Connection and error events from background threads are posted through this handler so
     * listeners get them on the main thread; onDataReceived and onDataSent are exceptions.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());      // 主线程处理回调

    // 状态标识
    public static BluetoothSppManager instance;    // 单例
    /**
     * Only the application context is kept, so the singleton holds no reference to an Activity.
     */
    public final Context appContext;              // 应用上下文
    /**
     * readLoop checks this before each read; disconnect() clears it at once, before any stream is
     * closed.
     */
    public boolean connected = false;             // 是否已连接
    /**
     * Set true by startDiscovery and false by stopDiscovery.
     */
    public boolean scanning = false;              // 是否正在扫描
    /**
     * True from the call to accept() until a client socket returns or the attempt fails, or until
     * disconnect's cleanup resets it.
     */
    public boolean accepting = false;             // 是否正在accept连接
    /**
     * Every notifier iterates over a copy, so a listener may add or remove itself inside a
     * callback without a ConcurrentModificationException.
     */
    public final ArrayList<BluetoothSppListener> listeners = new ArrayList<>(); // 监听器集合

    /**
     * Registered by the constructor and unregistered by release(); each instance built should
     * therefore end with release().
     */
    public final SppBluetoothReceiver receiver = new SppBluetoothReceiver(this);  // 蓝牙广播接收器

    public BluetoothSppManager(Context context) {
        appContext = context.getApplicationContext();
        // Replaces the static logger, so all instances log through the most recently built one.
        logger = new Logger(Logger.LOG_TYPE_ALL, "BluetoothSppManager", "normallogger");

        // 初始化蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null on hardware without Bluetooth; each method that uses the adapter checks for null
        // first, and isBluetoothSupported reports it.
        adapter = bluetoothManager.getAdapter();

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        // The receiver gets adapter on/off changes, found devices, and discovery start and finish.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        appContext.registerReceiver(receiver, filter);
    }

    /**
     * 单例获取函数（自动获取Application上下文，避免内存泄漏）
     */
    public static BluetoothSppManager getInstance(Context context) {
        // The whole body holds the class lock, so concurrent first calls build only one instance;
        // later calls ignore their context argument until release() clears the instance.
        synchronized (BluetoothSppManager.class) {
            if (instance == null) {
                synchronized (BluetoothSppManager.class) {
                    if (instance == null) {
                        instance = new BluetoothSppManager(context);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 获取蓝牙相关权限
     *
     * @return 当前系统版本所需的蓝牙权限
     */
    public static String[] getRequiredBluetoothPermissions() {
        // Build.VERSION_CODES.S is API level 31; e.g. on API 30 the three legacy permissions are
        // returned.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? newPermissions : legacyPermissions;
    }

    // -----------------------------------
    // 扫描 / 配对 / 连接
    // -----------------------------------

    /**
     * 启动蓝牙扫描
     */
    public void startDiscovery() {
        // Missing permissions or a disabled adapter are reported via notifyError; the later
        // BLUETOOTH_SCAN check returns without any callback.
        if (!hasBluetoothPermissions()) {
            notifyError("缺少蓝牙权限");
            return;
        }

        if (adapter == null || !adapter.isEnabled()) {
            notifyError("蓝牙未启用");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // 如果当前正在扫描，先取消
        if (adapter.isDiscovering()) {
            // A scan already in progress is cancelled first, so the call restarts discovery from
            // the beginning.
            stopDiscovery();
        }

        adapter.startDiscovery();
        // Set whatever adapter.startDiscovery returned.
        scanning = true;
    }

    /**
     * 停止蓝牙扫描
     */
    public void stopDiscovery() {
        // Without an adapter or permissions this returns silently and scanning keeps its old
        // value.
        if (adapter != null && hasBluetoothPermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                adapter.cancelDiscovery();
                scanning = false;
            } else {
                adapter.cancelDiscovery();
                scanning = false;
            }
        }
    }

    /**
     * 主动连接指定蓝牙设备
     *
     * @param device 目标蓝牙设备
     * @return true表示正在连接（异步），false表示连接无效
     */
    public synchronized boolean connect(BluetoothDevice device) {
        // The checks and the onConnecting callbacks run on the caller's thread; only the socket
        // work runs on the executor.
        if (!hasBluetoothPermissions()) {
            notifyError("缺少蓝牙权限");
            return false;
        }

        if (adapter == null || !adapter.isEnabled()) {
            notifyError("蓝牙未启用");
            return false;
        }

        // 停止扫描，避免资源冲突
        stopDiscovery();

        // 如果已连接，先断开旧连接
        if (connected) {
            // disconnect() closes the old link on the executor, so its cleanup may finish after
            // this task stores the new socket; that is why disconnect only resets fields while
            // socket is still the one it captured.
            disconnect();
        }

        // 通知监听器正在连接
        for (BluetoothSppListener l : new ArrayList<>(listeners)) {
            // Receives the target device, unlike accept(), which passes null.
            l.onConnecting(device);
        }

        // 异步执行连接操作
        executor.execute(() -> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        handler.post(() -> notifyError("Missing permission: BLUETOOTH_CONNECT"));
                        return;
                    }
                }
                // 建立RFCOMM通道
                socket = device.createRfcommSocketToServiceRecord(sppUuid);
                // Blocks this pool thread until the link is made or an IOException ends the
                // attempt.
                socket.connect(); // 阻塞直到连接成功或失败

                // 建立输入/输出流
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                connectedDevice = device;
                // Set only after both streams are assigned, so sendData and readLoop never see
                // connected with streams missing from this attempt.
                connected = true;

                // Reading starts right after this post on a separate thread, so onDataReceived may
                // arrive before onConnected runs on the main thread.
                handler.post(() -> notifyConnected(device));
                startReadLoop(); // 启动读取线程
            } catch (IOException e) {
                try {
                    // Closes whatever socket the field holds so a half-opened socket does not
                    // linger before the fields are cleared.
                    if (socket != null) socket.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    logger.e("关闭socket失败");
                    logger.e(ex.getMessage());
                }
                socket = null;
                inputStream = null;
                outputStream = null;
                connected = false;
                handler.post(() -> notifyConnectionFailed(device, e));
            }
        });

        // True means only that the attempt was queued; the outcome comes later through onConnected
        // or onConnectionFailed.
        return true;
    }

    /**
     * 作为服务端等待并接受连接
     * @return true表示正在连接（异步），false表示连接无效
     */
    public synchronized boolean accept() {
        // A second call while linked or already waiting returns true without starting anything or
        // calling listeners.
        if (connected || accepting) {
            return true;
        }

        if (!hasBluetoothPermissions()) {
            notifyError("缺少蓝牙权限");
            return false;
        }

        if (adapter == null || !adapter.isEnabled()) {
            notifyError("蓝牙未启用");
            return false;
        }

        // Set before the task is queued, so a repeat call during the blocking wait hits the early
        // return above.
        accepting = true;

        // 通知监听器正在连接
        for (BluetoothSppListener l : new ArrayList<>(listeners)) {
            // Null because the peer is unknown until a client connects.
            l.onConnecting(null);
        }

        // 异步执行连接操作
        executor.execute(() -> {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        handler.post(() -> notifyError("Missing permission: BLUETOOTH_CONNECT"));
                        return;
                    }
                }

                // 建立服务器
                serverSocket = adapter.listenUsingRfcommWithServiceRecord("server", sppUuid);
                logger.d("accept bluetooth server socket: " + serverSocket);

                // 建立链接
                socket = serverSocket.accept(); // 阻塞直到连接成功或失败
                logger.d("accept bluetooth socket: " + socket);

                accepting = false;

                // 建立输入/输出流
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

                connected = true;

                // No device is passed, so listeners get onConnected(null).
                handler.post(this::notifyConnectedWithoutDevice);
                startReadLoop(); // 启动读取线程
            } catch (IOException e) {
                logger.e("accept exception: " + e.getMessage());
                try {
                    if (socket != null) socket.close();
                    if (serverSocket != null) serverSocket.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    logger.e("关闭socket失败");
                    logger.e(ex.getMessage());
                }
                socket = null;
                inputStream = null;
                outputStream = null;
                connected = false;
                accepting = false;
                // Reported via onAcceptFailed, not onConnectionFailed, so listeners can tell
                // server failures from client ones.
                handler.post(() -> notifyAcceptFailed(e));
            }
        });

        return true;
    }

    /**
     * 是否正在接受连接
     */
    public boolean isAccepting() {
        return accepting;
    }

    // -----------------------------------
    // 数据收发
    // -----------------------------------

    /**
     * 发送字符串数据
     */
    public void sendString(String text) {
        // getBytes uses the platform default charset, UTF-8 on Android; e.g. "AB" becomes 2 bytes
        // and one CJK character becomes 3.
        byte[] data = text.getBytes();
        sendData(data, data.length);
    }

    @Override
    public void sendData(byte[] datas, int length) {
        // The error is delivered synchronously on the caller's thread, not through the handler.
        if (!connected || outputStream == null) {
            notifyError("未连接到设备");
            return;
        }
        // The array is not copied here and is read later on the write thread, so the caller should
        // leave it unchanged until onDataSent reports it.
        writeExecutor.execute(() -> writePacket(length, datas));
    }

    /**
     * 启动读取线程（单独线程，避免阻塞）
     */
    public final void startReadLoop() {
        // Takes a pooled thread for the whole life of the link, since readLoop only returns after
        // the connection ends.
        executor.execute(this::readLoop);
    }

    /**
     * 阻塞读取循环
     */
    public final void readLoop() {
        // Each read delivers at most 1024 bytes, so a larger burst from the peer reaches listeners
        // as several chunks.
        byte[] buffer = new byte[1024];
        // Captured once so the loop keeps reading this connection's stream even if the field is
        // replaced or cleared.
        InputStream in = inputStream;
        // A read blocked inside the loop does not see the flag change; it returns only when
        // disconnect() closes the stream and the read throws.
        while (connected) {
            try {
                int len = in.read(buffer);
                if (len > 0) {
                    // A fresh exact-length copy, so listeners can keep the array while the shared
                    // buffer is reused by the next read.
                    byte[] data = new byte[len];
                    System.arraycopy(buffer, 0, data, 0, len);

                    if (isShowLog) {
                        StringBuilder sb = new StringBuilder(len * 3);
                        for (int j = 0; j < len; j++) {
                            sb.append(String.format("%02X ", data[j]));
                        }
                        logger.d("read: " + sb.toString());
                    }

                    // Called on this executor thread, not the main thread.
                    for (BluetoothSppListener l : new ArrayList<>(listeners)) {
                        l.onDataReceived(data, len);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                logger.e("读取数据时发生错误");
                logger.e(e.getMessage());
                break;
            }
        }

        // Reports a drop only when the loop ended by error on a connection still current; after
        // disconnect() connected is false, so nothing is reported twice.
        if (connected && inputStream == in) {
            handler.post(() -> {
                notifyError("连接已断开");
                // Runs on the main thread, closing this connection's resources and producing
                // onDisconnected.
                disconnect();
            });
        }
    }

    /**
     * 写入数据（阻塞式发送）
     */
    public final void writePacket(int length, byte[] buffer) {
        // Runs on writeExecutor, one packet at a time in the order sendData queued them.
        if (isShowLog) {
            logger.d("write bluetooth packet length: " + length);
        }

        if (isShowLog) {
            StringBuilder sb = new StringBuilder(length * 3);
            for (int i = 0; i < length; i++) {
                sb.append(String.format("%02X ", buffer[i]));
            }
            logger.d("write: " + sb.toString());
        }

        try {
            // Only the first length bytes are sent, so length must not exceed buffer.length; the
            // stream is read from the field when this runs.
            outputStream.write(buffer, 0, length);
            outputStream.flush();

            for (BluetoothSppListener l : new ArrayList<>(listeners)) {
                // Called on the write thread after flush returns.
                l.onDataSent(buffer, length);
            }
        } catch (IOException e) {
            // A failed write reports the error and then tears the link down, both on the main
            // thread.
            handler.post(() -> {
                notifyError("发送数据失败: " + e.getMessage());
                disconnect();
            });
        }
    }

    // -----------------------------------
    // 状态与控制
    // -----------------------------------

    /**
     * 彻底断开连接，清理资源
     */
    public void disconnect() {
        // Does nothing when neither connected nor accepting. The closes run on the executor, and
        // the finally block resets every field and flag even when a close throws, unless a new
        // connection has already replaced the socket.
        if (!connected && !accepting) return;
        // Snapshots are taken before the flag is cleared so the background task closes exactly
        // this connection's objects.
        final InputStream in = inputStream;
        final OutputStream out = outputStream;
        final BluetoothSocket s = socket;
        // Cleared synchronously so sendData rejects new writes immediately and readLoop stops
        // after its current read.
        connected = false;
        executor.execute(() -> {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
                if (s != null) s.close();
                // serverSocket is read when the task runs rather than captured, so it closes
                // whichever server socket is current then.
                if (serverSocket != null) serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
                logger.e("断开连接时发生错误");
                logger.e(e.getMessage());
            } finally {
                if (socket == s) {
                    socket = null;
                    serverSocket = null;
                    inputStream = null;
                    outputStream = null;
                    connectedDevice = null;
                    connected = false;
                    accepting = false;
                }
                // Posted even when the fields were kept for a newer connection, so listeners still
                // hear about the old link ending.
                handler.post(this::notifyDisconnected);
            }
        });
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    public boolean isScanning() {
        return scanning;
    }

    public boolean isBluetoothSupported() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * Always returns a new list, empty when the adapter is missing or a permission is absent.
     */
    public List<BluetoothDevice> getBondedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        if (adapter != null && hasBluetoothPermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return devices;
                }
                devices.addAll(adapter.getBondedDevices());
            } else {
                devices.addAll(adapter.getBondedDevices());
            }
        }
        return devices;
    }

    /**
     * 启动系统蓝牙启用请求（需配合 ActivityResultLauncher）
     */
    public void requestEnableBluetooth(ActivityResultLauncher<Intent> launcher) {
        // Does nothing if there is no adapter or it is already on; the user's answer arrives
        // through the launcher's callback.
        if (adapter != null && !adapter.isEnabled()) {
            if (hasBluetoothPermissions()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                launcher.launch(enableBtIntent);
            } else {
                notifyError("缺少蓝牙权限");
            }
        }
    }

    /**
     * 禁用蓝牙
     */
    public void disableBluetooth() {
        // Returns silently when the adapter is off, absent, or permissions are missing.
        if (adapter != null && adapter.isEnabled()) {
            if (hasBluetoothPermissions()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    adapter.disable();
                } else {
                    adapter.disable();
                }
            }
        }
    }

    /**
     * Every permission for the running API level must be granted; e.g. below S, a missing location
     * permission alone makes this false.
     */
    public boolean hasBluetoothPermissions() {
        String[] permissions = getRequiredBluetoothPermissions();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // -----------------------------------
    // 监听器管理
    // -----------------------------------
    @Override
    public void addListener(BluetoothSppListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(BluetoothSppListener listener) {
        listeners.remove(listener);
    }

    // -----------------------------------
    // 资源释放
    // -----------------------------------

    /**
     * 释放资源（单例模式下谨慎使用）
     */
    public void release() {
        // The close task is queued before the executor shuts down, and shutdown still runs queued
        // tasks, so the link is closed; after this, connect, accept and sendData on this instance
        // have their tasks rejected.
        disconnect();
        stopDiscovery();
        try {
            appContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            logger.e("注销广播接收器失败");
            logger.e(e.getMessage());
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        writeExecutor.shutdown();
        // Cleared now, so the onDisconnected posted later by disconnect() reaches no listener.
        listeners.clear();
        // The next getInstance call builds and registers a fresh manager.
        instance = null;
    }

    // -----------------------------------
    // 回调通知
    // -----------------------------------

    public final void notifyConnected(BluetoothDevice device) {
        // These notifiers run on whatever thread calls them; the internal background paths call
        // them through handler.post.
        for (BluetoothSppListener l : new ArrayList<>(listeners)) {
            l.onConnected(device);
        }
    }

    public final void notifyConnectedWithoutDevice() {
        for (BluetoothSppListener l : new ArrayList<>(listeners)) {
            l.onConnected(null);
        }
    }

    public final void notifyConnectionFailed(BluetoothDevice device, IOException e) {
        // reason is null when the exception carries no message.
        String reason = e.getMessage();
        for (BluetoothSppListener l : new ArrayList<>(listeners)) {
            l.onConnectionFailed(device, reason);
        }
    }

    public final void notifyAcceptFailed(IOException e) {
        String reason = e.getMessage();
        for (BluetoothSppListener l : new ArrayList<>(listeners)) {
            l.onAcceptFailed(reason);
        }
    }

    public final void notifyDisconnected() {
        for (BluetoothSppListener l : new ArrayList<>(listeners)) l.onDisconnected();
    }

    public final void notifyError(String message) {
        for (BluetoothSppListener l : new ArrayList<>(listeners)) l.onError(message);
    }

    /**
     * onDataReceived, which readLoop calls, is not declared here, so it comes from
     * IPassthroughListener.
     */
    public interface BluetoothSppListener extends IPassthroughListener {
        // 连接相关
        void onConnecting(BluetoothDevice device);                      // 连接中
        void onConnected(BluetoothDevice device);                       // 已连接
        void onConnectionFailed(BluetoothDevice device, String reason); // 连接失败
        void onDisconnected();   // 已断开
        void onAcceptFailed(String reason);                             // 接受失败

        // 数据 / 发送 相关
        void onDataSent(byte[] data, int length);

        // 蓝牙发现
        void onDeviceDiscovered(BluetoothDevice device);          // 发现新设备
        void onDiscoveryStarted();                                // 蓝牙发现启动
        void onDiscoveryFinished();                               // 蓝牙发现完成

        // 蓝牙状态
        void onBluetoothStateChanged(boolean enabled);  // 蓝牙状态改变

        // 错误信息
        void onError(String message);
    }

    /**
     * Every callback is an empty body, so a subclass overrides only the events it needs.
     */
    public static abstract class SimpleBluetoothSppListener implements BluetoothSppListener {
        @Override
        public void onConnecting(BluetoothDevice device) {}

        @Override
        public void onConnected(BluetoothDevice device) {}

        @Override
        public void onConnectionFailed(BluetoothDevice device, String reason) {}

        @Override
        public void onDisconnected() {}

        @Override
        public void onAcceptFailed(String reason) {}

        @Override
        public void onDataReceived(byte[] data, int length) {}

        @Override
        public void onDataSent(byte[] data, int length) {}

        @Override
        public void onDeviceDiscovered(BluetoothDevice device) {}

        @Override
        public void onDiscoveryStarted() {}

        @Override
        public void onDiscoveryFinished() {}

        @Override
        public void onBluetoothStateChanged(boolean enabled) {}

        @Override
        public void onError(String message) {}
    }
}
