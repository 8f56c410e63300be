/*
 * Owns one serial port and bridges it to TtyListener callbacks and to Bluetooth/UDP passthroughs.
 * openSerialPort builds the port from the static DEVICE_PATH and BAUDRATE. onLine then starts the
 * reconnector, a fresh cached thread pool, a read-task thread and, while writerStarted is false, a
 * write-task thread; offLine undoes these and hands closing to a task on a new thread. writePacket
 * feeds the static writeQueue through the pool after an optional delay. The queue, streams, flags,
 * logger and handler are static, so every instance shares them, and getInstance hands out one
 * lazily created instance.
 */
package com.peldevo.station.tty;

import android.os.Handler;
import android.os.Looper;
import android.serialport.SerialPort;

import androidx.core.util.Pair;

import app.bridge.BluetoothDataForwarder;
import app.bridge.SerialReadTask;
import app.bridge.TtyCloseTask;
import app.bridge.TtyReconnectListener;
import app.bridge.TtyWriteTask;
import app.bridge.UdpDataForwarder;

import com.peldevo.station.bluetooth.BluetoothSppManager;
import com.peldevo.station.chuanyun.Reconnector;
import com.peldevo.station.log.Logger;
import com.peldevo.station.prorocol.Fly;
import com.peldevo.station.udp.UdpController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TTY 串口管理器（核心）。
 * <p>
 * 提供串口打开、在线/离线控制以及对透传链路的桥接。
 *
 * 关键能力：
 * 1. 打开串口并管理其生命周期；
 * 2. 在线时启动串口相关任务线程，离线时关闭；
 * 3. 支持多个透传（蓝牙/UDP）桥接；
 * 4. 通过 Reconnector 自动重连；
 * 5. 使用弱引用保存监听器，避免内存泄漏。
 * </p>
 */
public class TtyManager {
    public static Logger logger;
    public static Handler mainHandler;

    public interface TtyListener {
        /** 串口连接成功后的回调。 */
        void onConnected();
        /** 串口连接失败，重试放弃后的回调。 */
        void onGiveUpConnect();
    }
    
    public SerialPort serialPort = null;
    /**
     * Chosen once at class load from Fly.isRk(). openSerialPort reads the current value, so
     * setDevicePath must be called before the port is opened.
     */
    public static String DEVICE_PATH = Fly.isRk() ? "/dev/ttyS9" : "/dev/ttyHS1";
    /**
     * Parsed with Integer.decode, so "115200" gives 115200 and the hex form "0x1C200" gives the
     * same. Non-numeric text makes openSerialPort throw NumberFormatException.
     */
    public static String BAUDRATE = "115200";
    /**
     * Held as weak references: a listener with no other strong reference can be collected, after
     * which it reads as null here.
     */
    public final ArrayList<Reference<TtyListener>> listeners = new ArrayList<>(0);
    public boolean isConnectionAlive() {
        return serialPort != null;
    }
    public static boolean online = false;
    public static boolean writerStarted = false;
    public static InputStream inputStream = null;
    public static OutputStream outputStream = null;
    /**
     * Producer side of the write path: writePacket appends under the queue's own monitor and calls
     * notify, which wakes one thread waiting on that monitor.
     */
    public static final LinkedList<byte[]> writeQueue = new LinkedList<>();
    public static boolean isShowLog = false;

    // 内置异步调度器将“延迟发送”转换为一个短任务提交到线程池；
    // 任务中 sleep(delay) 后再放入写队列
    public ExecutorService executor = null;

    /**
     * Does nothing if a port is already open. An empty path or a negative baudrate raises
     * InvalidParameterException, while a baudrate of 0 passes this check.
     */
    public static void openSerialPort(TtyManager manager) throws IOException {
        if(manager.serialPort != null){
            return;
        }
        final String path = DEVICE_PATH;
        final int baudrate = Integer.decode(BAUDRATE);
        if (path.isEmpty() || baudrate < 0) {
            throw new InvalidParameterException();
        }
        manager.serialPort = SerialPort.newBuilder(path, baudrate).build();
    }

    public static TtyManager instance = null;

    /**
     * Lazily creates one instance under the class lock. The second null check stops two racing
     * callers from both constructing one.
     */
    public static TtyManager getInstance(){
        if(instance == null){
            synchronized (TtyManager.class) {
                if (instance == null) {
                    instance = new TtyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call reinstalls the static logger and main-thread handler, so the last manager built
     * decides them for all. It also wires a new Reconnector to a TtyReconnectListener holding this
     * manager.
     */
    public TtyManager(){
        //使用所有日志
        logger = new Logger(Logger.LOG_TYPE_ALL,"TtyManager","normallogger");
        mainHandler = new Handler(Looper.getMainLooper());

        reconnector = new Reconnector(0);
        reconnector.setListener(new TtyReconnectListener(this));
    }

    public static void setBaudRate(String baudRate){
        BAUDRATE = baudRate;
    }

    public static void setDevicePath(String devicePath){
        DEVICE_PATH = devicePath;
    }

    public static void setIsShowLog(boolean isShow){
        isShowLog = isShow;
    }

    /**
     * 已注册的透传及其对应的监听器。
     */
    public final ArrayList<Pair<IPassthrough<?>,IPassthroughListener>> passthroughs = new ArrayList<>(0);

    /**
     * 添加监听器（弱引用保存），已存在时不重复添加。
     */
    public synchronized void addListener(TtyListener listener) {
        // 遍历现有列表，检查是否已包含该listener的弱引用
        for (Reference<TtyListener> ref : listeners) {
            if (ref != null && ref.get() != null && ref.get() == listener) {
                // 已存在，避免重复添加
                return;
            }
        }
        // 未找到，添加新的弱引用
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Stops at the first identity match, and cleared references met before it are dropped.
     * Removing an absent listener therefore scans the whole list and prunes every stale entry.
     */
    public synchronized void removeListener(TtyListener listener) {
        // 移除第一个匹配的引用，并清理途中已失效的引用
        Iterator<Reference<TtyListener>> it = listeners.iterator();
        while (it.hasNext()) {
            Reference<TtyListener> ref = it.next();
            if (ref == null || ref.get() == null) {
                it.remove();
            } else if (ref.get() == listener) {
                it.remove();
                return;
            }
        }
    }

    /**
     * One forwarder per transport type, shared by every passthrough of that type. It is stored in
     * passthroughs so removePassthrough can detach exactly that listener.
     */
    private final BluetoothSppManager.BluetoothSppListener bluetoothSppListener = new BluetoothDataForwarder(this);
    private final UdpController.UdpListener udpListener = new UdpDataForwarder(this);

    
    /**
     * 添加透传链路（根据实例自动注册对应的回调接口：蓝牙/UDP）。
     */
    public void addPassthrough(IPassthrough passthrough) {
        // Null and an already registered instance (compared by identity) are ignored. Any type
        // other than BluetoothSppManager or UdpController throws before anything is registered.
        if (passthrough == null) {
            return;
        }
        // 避免重复添加
        for (Pair<IPassthrough<?>,IPassthroughListener> existing : passthroughs) {
            if (existing.first != null && existing.first == passthrough) {
                return;
            }
        }

        if (passthrough instanceof BluetoothSppManager) {
            passthrough.addListener(bluetoothSppListener);
            passthroughs.add(new Pair<>(passthrough,bluetoothSppListener));
        } else if (passthrough instanceof UdpController) {
            passthrough.addListener(udpListener);
            passthroughs.add(new Pair<>(passthrough,udpListener));
        } else {
            throw new IllegalArgumentException("Unsupported passthrough type: " + passthrough.getClass().getSimpleName());
        }
    }

    /** 移除透传链路（通过实例删除）。 */
    public void removePassthrough(IPassthrough passthrough) {
        if (passthrough == null) {
            return;
        }
        // 使用迭代器删除，避免并发修改异常
        Iterator<Pair<IPassthrough<?>, IPassthroughListener>> iterator = passthroughs.iterator();
        while (iterator.hasNext()) {
            Pair<IPassthrough<?>, IPassthroughListener> pair = iterator.next();
            // Entries with a null half are logged and dropped during the scan, even when they are
            // not the one being removed.
            if(pair.first == null || pair.second == null){
                logger.d("when removePassthrough, found null passthrough, remove it");
                logger.d("first == null" + (pair.first == null) + ", second == null: " + (pair.second == null));
                iterator.remove();
                continue; // 跳过当前无效项
            }
            IPassthrough<?> passthroughToRemove = pair.first;
            IPassthroughListener passthroughListener = pair.second;//已确定不为null
            if (passthroughToRemove == passthrough) {
                // The wildcard element type cannot accept a listener argument, so the instance is
                // cast to take IPassthroughListener before detaching.
                @SuppressWarnings("unchecked")
                IPassthrough<IPassthroughListener> raw = (IPassthrough<IPassthroughListener>) passthrough;
                // 现在 passthroughListener要么是UdpListener，要么是BluetoothSppListener，都是IPassthroughListener的子类型
                raw.removeListener(passthroughListener);
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Does nothing unless online. shutdown still runs already submitted delayed writes, so packets
     * may reach writeQueue after this returns. TtyCloseTask then runs on a separate thread.
     */
    public void offLine() {
        if(!online){
            return;
        }
        online = false;
        reconnector.disconnect();
        executor.shutdown();
        new Thread(new TtyCloseTask(this)).start();
    }

    /**
     * Does nothing if already online. Each call creates a new pool, since offLine shut the
     * previous one down.
     */
    public void onLine(){
        if(online){
            return;
        }
        //offline后该flag为false，可重新online
        online = true;
        reconnector.connect();
        executor = Executors.newCachedThreadPool();
        new Thread(new SerialReadTask(this)).start();
        //TtyWriteTask只在writerStarted未置位时启动
        if(!writerStarted){
            new Thread(new TtyWriteTask(this)).start();
        }
    }

    /**
     * 自动重连器。实际连接/退避逻辑见 Reconnector。
     */
    public final Reconnector reconnector;

    public void setHandler(Handler handler){
        // Replaces the static handler used by every instance, not only this one.
        mainHandler = handler;
    }

    /**
     * 写入串口数据包。
     */
    public boolean writePacket(final byte[]data, final long delay) {
        // 检查前置条件
        if (!isConnectionAlive() || executor == null || executor.isShutdown()) {
            // Returns false with nothing queued when the port is not open, onLine has never run,
            // or offLine has shut the pool down.
            return false;
        }

        // 提交写入任务
        executor.submit(() -> {
            // 延迟处理（如果需要）
            if (delay > 0) {
                try {
                    // The delay runs on a pool thread, so the caller never blocks. Queue order
                    // follows when delays expire, not call order: a packet sent with delay 100 and
                    // then one with delay 0 can reach the queue in reverse.
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // An interrupt during the delay ends the task with an exception held in its
                    // discarded Future, and the packet is never queued.
                    throw new RuntimeException(e);
                }
            }
            // 将数据添加到写队列
            // 使用同步块保证队列操作的线程安全
            synchronized (writeQueue) {
                writeQueue.offer(data);
                // 唤醒可能等待的线程
                writeQueue.notify();
            }

        });

        // True only means the packet was handed to the pool, not that it reached the port.
        return true;
    }
}
