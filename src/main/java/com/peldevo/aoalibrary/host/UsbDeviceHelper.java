/*
 * Finds a supported USB device through UsbManager, claims its interfaces, chooses IN and OUT
 * endpoints by device type, and streams data from it. findDevice keeps the first attached device
 * whose vendor and product IDs match one of two known pairs, and configureDevice then either opens
 * it or asks the user for permission, whose result arrives through the UsbDeviceEventReceiver
 * registered in the constructor. startReading starts a UsbPollTask thread, and readLoop keeps
 * pools of queued UsbRequests, copies each completed buffer and hands it to a dispatcher task on a
 * single-thread executor. usbStatus is the shared state: readLoop runs while it is USB_CONNECTED,
 * and disconnect changes it, releases the connection and notifies the registered listeners.
 */
package com.peldevo.aoalibrary.host;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;

import aoa.usb.AudioDataDispatcher;
import aoa.usb.CtrlDataDispatcher8020;
import aoa.usb.CtrlDataDispatcher8030;
import aoa.usb.UsbDeviceEventReceiver;
import aoa.usb.UsbPollTask;
import aoa.usb.VideoDataDispatcher;

import com.peldevo.aoalibrary.DEVICE_TYPE;
import com.peldevo.aoalibrary.log.Logger;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UsbDeviceHelper {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * helper.
     */
    public static volatile UsbDeviceHelper instance;

    /**
     * Static so the static readLoop can use it, and reassigned each time the constructor runs.
     */
    public static Logger logger;
    /**
     * When true, readLoop and writeData log every byte as hex, which costs one String.format call
     * per byte.
     */
    public static boolean isShowLog = false;

    public final Context context;

    /**
     * Set by findDevice to the first matching device, reset to null at the start of each scan, and
     * cleared by disconnect.
     */
    public UsbDevice usbDevice = null;
    public UsbManager usbManager;
    public UsbDeviceConnection connection;
    /**
     * IN endpoint number 6 on TYPE_8020 or number 1 on TYPE_8030; readLoop sizes and queues its
     * video pool from it, and its data goes to VideoDataDispatcher for TYPE_8020 and to
     * CtrlDataDispatcher8030 for TYPE_8030.
     */
    public UsbEndpoint epIn;
    /**
     * OUT endpoint number 1, used by writeData; if the device exposes no such endpoint it stays
     * null and writeData logs and returns.
     */
    public UsbEndpoint epOut;
    public DEVICE_TYPE deviceType;

    /* For 8020 */
    public UsbEndpoint epInData;
    /**
     * Filled only for TYPE_8020, from IN endpoint 8 or 4 for epInData and IN endpoint 5 for
     * epInAudio; readLoop builds an extra request pool on each of them for that type.
     */
    public UsbEndpoint epInAudio;

    /**
     * Volatile because readLoop polls it on the read thread to know when to stop, while disconnect
     * sets it from another thread.
     */
    public volatile int usbStatus = USB_DISCONNECT;

    public static final int USB_CONNECTED = 0;
    public static final int USB_DISCONNECT = 1;

    /**
     * Keeps configureDevice from asking the user again while a request is pending; it is reset
     * once permission is found.
     */
    public boolean permissionRequested = false;

    /**
     * Weak references let a listener that has been garbage-collected drop out without being
     * removed; every loop over the list skips cleared entries.
     */
    public final ArrayList<WeakReference<UsbDeviceListener>> listeners = new ArrayList<>(0);
    /**
     * Guards findDevice against starting another scan while one is in progress.
     */
    public boolean scanning = false;
    /**
     * Number of slots in interfaces that configureDevice has filled; disconnect releases and
     * clears that many slots.
     */
    public int interfaceCount = 0;
    public final UsbInterface[] interfaces = new UsbInterface[5];
    /**
     * Set while readLoop runs, so a second call returns at once instead of queueing a second set
     * of requests.
     */
    public boolean reading = false;

    /**
     * Runs dispatcher tasks off the read thread; it is volatile because disconnect sets it to null
     * while readLoop checks it.
     */
    public volatile ExecutorService executor;

    //单例
    public static UsbDeviceHelper getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the helper exists, and the
        // inner check stops two threads from both building a helper and registering two receivers.
        // The application context is kept, so an Activity passed in is not retained.
        if (instance == null) {
            synchronized (UsbDeviceHelper.class) {
                if (instance == null) {
                    instance = new UsbDeviceHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Registers one receiver for the permission action used by configureDevice and for device
     * attach and detach broadcasts.
     */
    public UsbDeviceHelper(Context context) {
        logger = new Logger(Logger.LOG_TYPE_ALL, "UsbDeviceHelper", "normallogger");
        this.context = context;
        BroadcastReceiver usbBroadcastReceiver = new UsbDeviceEventReceiver(this);

        IntentFilter filter = new IntentFilter();
        // Must match the action of the PendingIntent built in configureDevice, or the permission
        // result never reaches the receiver.
        filter.addAction("com.android.example.USB_DEVICE_PERMISSION");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        //注册USB关键广播：权限请求、设备拔出、设备插入
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 显式指定不导出（更安全）
            context.registerReceiver(usbBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // 向后兼容老设备
            context.registerReceiver(usbBroadcastReceiver, filter);
        }
    }

    /**
     * Compares by identity against live references and returns without adding if the listener is
     * already present. Cleared references are left for removeListener to drop.
     */
    public synchronized void addListener(UsbDeviceListener listener) {
        for (WeakReference<UsbDeviceListener> ref : listeners) {
            if (ref != null && ref.get() != null && ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes cleared references as it walks the list and stops right after removing the first
     * entry that is the given listener, so any cleared entries after it stay.
     */
    public synchronized void removeListener(UsbDeviceListener listener) {
        if (listeners != null) {
            for (Iterator<WeakReference<UsbDeviceListener>> it = listeners.iterator(); it.hasNext(); ) {
                WeakReference<UsbDeviceListener> ref = it.next();
                UsbDeviceListener current = ref == null ? null : ref.get();
                if (current == null || current == listener) {
                    it.remove();
                    // 失效的引用顺带清理，找到目标后结束
                    if (current != null) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Acts once per connection, because it returns unless usbStatus is USB_CONNECTED. Setting the
     * status first lets readLoop end at its next check; then the interfaces are released, the
     * connection is closed, the executor is stopped, and each live listener gets onDisconnect with
     * the current deviceType while the lock is held.
     */
    public final void disconnect() {
        synchronized (this) {
            if (usbStatus != USB_CONNECTED) {
                return;
            }

            logger.e(String.format("UsbStatus = %d", usbStatus));
            usbStatus = USB_DISCONNECT;
            if (connection != null) {
                //释放所有接口
                for (int i = 0; i < interfaceCount; i++) {
                    connection.releaseInterface(interfaces[i]);
                }
                //断开连接
                connection.close();
                connection = null;
            }
            for (int i = 0; i < interfaceCount; i++) {
                interfaces[i] = null;
            }
            usbDevice = null;

            if (executor != null) {
                try {
                    // shutdownNow interrupts the dispatcher thread and drops tasks that have not
                    // started, so queued data is lost.
                    executor.shutdownNow();
                } catch (Throwable ignored) {
                }
                executor = null; // 关键：让 ensureExecutor() 下次重新创建
            }

            // Java monitors are re-entrant, so taking the same lock again here does not block.
            synchronized (this) {
                for (WeakReference<UsbDeviceListener> ref : listeners) {
                    UsbDeviceListener listener = ref != null ? ref.get() : null;
                    if (listener != null) {
                        listener.onDisconnect(deviceType);
                    }
                }
            }

        }
    }

    /**
     * Makes a new single-thread executor when none exists or the old one was shut down, so
     * dispatcher tasks run one at a time, in submission order, on a thread named
     * UsbListenerCallbacks.
     */
    public final void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "UsbListenerCallbacks");
                    t.setPriority(Thread.NORM_PRIORITY);
                    return t;
                }
            });
        }
    }

    //找USB设备
    public final void findDevice() {
        // Returns at once if a scan is in progress. Otherwise it keeps the first device whose
        // vendor and product IDs match a known pair, and HashMap order decides which one if
        // several match. A match goes to configureDevice, and no match is reported with
        // onNoUsbDevice.
        if (scanning) {
            return;
        }
        scanning = true;

        // Fetched on first use and cached for configureDevice.
        if (usbManager == null) {
            usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        }

        if (usbManager != null) {

            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            logger.i("usb device:" + String.valueOf(deviceList.size()));
            // Cleared first so that a device from an earlier scan never survives a scan that finds
            // nothing.
            deviceType = null;
            this.usbDevice = null;
            DEVICE_TYPE deviceTypeTemp;
            for (Iterator<UsbDevice> it = deviceList.values().iterator(); it.hasNext(); ) {
                UsbDevice usbDevice = it.next();
                if (usbDevice == null) {
                    deviceTypeTemp = null;
                } else if ((usbDevice.getVendorId() == 43690) && (usbDevice.getProductId() == 43671)) {
                    deviceTypeTemp = DEVICE_TYPE.TYPE_8020;
                } else if ((usbDevice.getVendorId() == 7531) && (usbDevice.getProductId() == 32816)) {
                    deviceTypeTemp = DEVICE_TYPE.TYPE_8030;
                } else {
                    deviceTypeTemp = null;
                }
                if (deviceTypeTemp != null) {
                    deviceType = deviceTypeTemp;
                    this.usbDevice = usbDevice;
                    logger.i("Found device " + deviceType);
                    break;
                }
            }
            // If usbManager is null, neither branch runs and no listener is told anything.
            if (this.usbDevice != null) {
                configureDevice();
                scanning = false;
            } else {
                scanning = false;
                synchronized (this) {
                    for (WeakReference<UsbDeviceListener> ref : listeners) {
                        UsbDeviceListener listener = ref != null ? ref.get() : null;
                        if (listener != null) {
                            listener.onNoUsbDevice();
                        }
                    }
                }
            }
        }
    }

    //配置USB设备
    public final void configureDevice() {
        // Fills interfaces from the device. With permission, it opens the device, marks it
        // connected, force-claims every interface and picks endpoints by number for deviceType.
        // Without permission, it requests permission once and returns with usbStatus unchanged.
        if (usbDevice == null) {
            logger.i("Can not found usb devices!");
        } else if (deviceType == null) {
            logger.i("Can not decide usb device type!");
        } else {
            interfaceCount = usbDevice.getInterfaceCount();
            logger.e("interfaceCount is:" + interfaceCount);
            if (interfaceCount >= 1) {

                for (int i = 0; i < interfaceCount; i++) {
                    interfaces[i] = usbDevice.getInterface(i);
                }

                if (interfaces[0] == null) {
                    logger.i("no usb interface found!!!");
                } else {

                    if (usbManager.hasPermission(usbDevice)) {
                        permissionRequested = false; // 成功后可以复位
                        UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
                        if (connection != null) {

                            this.connection = connection;

                            logger.e(String.format("UsbStatus = %d", usbStatus));
                            // Set as soon as the device opens, before any interface is claimed or
                            // any endpoint is chosen.
                            usbStatus = USB_CONNECTED;

                            for (int i = 0; i < interfaceCount; i++) {
                                // With force set to true, claimInterface detaches a kernel driver
                                // bound to the interface; an interface that fails to claim is
                                // skipped and its endpoints are never considered.
                                if (connection.claimInterface(interfaces[i], true)) {
                                    int endpointCount = interfaces[i].getEndpointCount();
                                    for (int j = 0; j < endpointCount; j++) {
                                        UsbEndpoint endpoint = interfaces[i].getEndpoint(j);
                                        logger.e("intface: " + i + "   ep Direction: " + endpoint.getDirection() + "   getEndpointNumber:" + endpoint.getEndpointNumber());
                                        // IN endpoints are matched by endpoint number, not by
                                        // index or transfer type; if two claimed interfaces carry
                                        // the same number, the later one overwrites the field.
                                        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                                            switch (deviceType) {
                                                case TYPE_8020:
                                                    if (endpoint.getEndpointNumber() == 6) {
                                                        // 视频和Ctrl 端点
                                                        epIn = endpoint;
                                                        logger.e("Endpoint epIn is:" + endpoint.getEndpointNumber() + ", type is " + endpoint.getType());
                                                    } else if (endpoint.getEndpointNumber() == 8 || endpoint.getEndpointNumber() == 4) {
                                                        // Ctrl端点
                                                        epInData = endpoint;
                                                        logger.e("Endpoint epIn_Data is:" + endpoint.getEndpointNumber() + ", type is " + endpoint.getType());
                                                    } else if (endpoint.getEndpointNumber() == 5) {
                                                        // 音频端点
                                                        epInAudio = endpoint;
                                                        logger.e("Endpoint epIn_Audio is:" + endpoint.getEndpointNumber() + ", type is " + endpoint.getType());
                                                    } else if (endpoint.getEndpointNumber() == 3) {
                                                        // Endpoint 3 is only logged and is never read.
                                                        logger.e("Endpoint epIn_M_Data is:" + endpoint.getEndpointNumber() + ", type is " + endpoint.getType());
                                                    }
                                                    break;

                                                case TYPE_8030:
                                                    if (endpoint.getEndpointNumber() == 1) {
                                                        // 视频和Ctrl 端点
                                                        epIn = endpoint;
                                                        logger.e("Endpoint epIn is:" + endpoint.getEndpointNumber() + ", type is " + endpoint.getType());
                                                    }
                                                    break;
                                            }
                                        } else if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                            // Any OUT endpoint numbered 1 becomes epOut, whatever
                                            // the deviceType.
                                            if (endpoint.getEndpointNumber() == 1) {
                                                epOut = endpoint;
                                                logger.e("Endpoint epOut is:" + endpoint.getEndpointNumber() + ", type is " + endpoint.getType());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        logger.e("no usb permission!!!");
                        // 只有在第一次或需要时请求权限
                        if (!permissionRequested) {
                            permissionRequested = true;
                            String actionName = "com.android.example.USB_DEVICE_PERMISSION";

                            Intent intent = new Intent(actionName);
                            int flags;
                            // API 34 and up get an immutable PendingIntent aimed at this package;
                            // API 31 to 33 must state a mutability flag and use FLAG_MUTABLE;
                            // older versions use FLAG_UPDATE_CURRENT alone.
                            if (Build.VERSION.SDK_INT >= 34) {
                                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                                intent.setPackage(context.getPackageName());
                            } else if (Build.VERSION.SDK_INT >= 31) {
                                flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
                            } else {
                                flags = PendingIntent.FLAG_UPDATE_CURRENT;
                            }

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                            // across requests instead of creating new ones.
                            PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
                            usbManager.requestPermission(usbDevice, permissionIntent);
                        }
                    }
                }
            }
        }
    }

    /**
     * 启动USB数据读取
     */
    public final void startReading() {
        // Does nothing unless configureDevice has marked the device connected. The executor is
        // prepared before the poll thread starts so that the first completions find it ready; then
        // listeners get onStartReadData. Each call starts a new thread.
        if (usbStatus == USB_CONNECTED) {
            ensureExecutor();
            new Thread(new UsbPollTask(this)).start();

            synchronized (this) {
                for (WeakReference<UsbDeviceListener> ref : listeners) {
                    UsbDeviceListener listener = ref != null ? ref.get() : null;
                    if (listener != null) {
                        listener.onStartReadData(deviceType);
                    }
                }
            }
        }
    }

    /**
     * 读取数据循环
     */
    public static void readLoop(UsbDeviceHelper helper) {
        // Keeps POOL requests queued on each IN endpoint so transfers overlap. It waits on
        // requestWait for any one to finish, matches the result back to its pool by identity,
        // copies the bytes, dispatches them and re-queues the same request.
        if (helper.reading) return;
        helper.reading = true;

        /* 不管哪个项目都用 */
        UsbRequest[] videoRequests = null;
        ByteBuffer[] videoBuffers = null;
        byte[][] videoData = null;
        /* For 8020 */
        UsbRequest[] audioRequests = null;
        ByteBuffer[] audioBuffers = null;
        byte[][] audioData = null;
        UsbRequest[] ctrlData8020Requests = null;
        ByteBuffer[] ctrlData8020Buffers = null;
        byte[][] ctrlData8020Data = null;

        // Four requests per endpoint means up to four transfers in flight on each endpoint, twelve
        // in all for TYPE_8020.
        int POOL = 4;

        // If the device is not connected, no pools are built, the while loop below is skipped, and
        // every array stays null for closeRequests.
        if (helper.usbStatus == USB_CONNECTED) {

            // The size comes from getBufferSize; for example, a bulk epIn with 512-byte packets
            // gets 16384 bytes.
            int inBuffSize = getBufferSize(helper.epIn);

            // 先給 Video 分配 request 與 buffer
            videoRequests = new UsbRequest[POOL];
            videoBuffers = new ByteBuffer[POOL];
            videoData = new byte[POOL][];

            for (int i = 0; i < POOL; i++) {
                videoBuffers[i] = ByteBuffer.allocateDirect(inBuffSize);
                videoData[i] = new byte[inBuffSize];

                videoRequests[i] = new UsbRequest();
                // initialize binds the request to this connection and endpoint, and queue then
                // starts an asynchronous read into the direct buffer.
                videoRequests[i].initialize(helper.connection, helper.epIn);

                boolean queueVideo = videoRequests[i].queue(videoBuffers[i], inBuffSize);
                if (!queueVideo) {
                    logger.e("queueVideo == false");
                }
            }

            // Audio 與額外 Data 僅在 8020 配置
            if (helper.deviceType == DEVICE_TYPE.TYPE_8020) {
                int inBuffSizeAudio = getBufferSize(helper.epInAudio);

                audioRequests = new UsbRequest[POOL];
                audioBuffers = new ByteBuffer[POOL];
                audioData = new byte[POOL][];

                for (int i = 0; i < POOL; i++) {
                    audioBuffers[i] = ByteBuffer.allocateDirect(inBuffSizeAudio);
                    audioData[i] = new byte[inBuffSizeAudio];

                    audioRequests[i] = new UsbRequest();
                    audioRequests[i].initialize(helper.connection, helper.epInAudio);

                    boolean queueAudio = audioRequests[i].queue(audioBuffers[i], inBuffSizeAudio);
                    if (!queueAudio) {
                        logger.e("queueAudio == false");
                    }
                }

                int inBuffSize8020 = getBufferSize(helper.epInData);

                ctrlData8020Requests = new UsbRequest[POOL];
                ctrlData8020Buffers = new ByteBuffer[POOL];
                ctrlData8020Data = new byte[POOL][];

                for (int i = 0; i < POOL; i++) {
                    ctrlData8020Buffers[i] = ByteBuffer.allocateDirect(inBuffSize8020);
                    ctrlData8020Data[i] = new byte[inBuffSize8020];

                    ctrlData8020Requests[i] = new UsbRequest();
                    ctrlData8020Requests[i].initialize(helper.connection, helper.epInData);

                    boolean queueData = ctrlData8020Requests[i].queue(ctrlData8020Buffers[i], inBuffSize8020);
                    if (!queueData) {
                        logger.e("queueData == false");
                    }
                }
            }
        }


        // Stays in the loop until disconnect changes usbStatus; if requestWait throws after a
        // disconnect the loop ends, otherwise it waits again.
        while (helper.usbStatus == USB_CONNECTED) {

            try {
                UsbRequest usbRequest = null;
                try {
                    usbRequest = helper.connection.requestWait();
                } catch (Throwable e) {
                    if (helper.usbStatus != USB_CONNECTED) {
                        break;
                    } else {
                        continue;
                    }
                }
                if (usbRequest == null) {
                    continue;
                }

                boolean handled = false;
                if (videoRequests != null) {
                    for (int i = 0; i < videoRequests.length; i++) {
                        if (usbRequest == videoRequests[i]) {
                            ByteBuffer rawBuffer = videoBuffers[i];
                            // After completion the buffer position holds the number of bytes that
                            // arrived. For example, a 700-byte read leaves position 700, the bytes
                            // are copied from offset 0, and clear() resets position and limit for
                            // the next queue.
                            int length = rawBuffer.position();
                            rawBuffer.position(0);
                            rawBuffer.get(videoData[i], 0, length);
                            rawBuffer.clear();

                            if (isShowLog) {
                                StringBuilder msg = new StringBuilder(length * 3);
                                for (int a = 0; a < length; a++) {
                                    msg.append(String.format("%02X ", videoData[i][a]));
                                }
                                logger.d("usb read video: " + msg.toString());
                            }

                            try {
                                // The task gets its own copy of exactly length bytes because
                                // videoData[i] is overwritten by the next completion of this
                                // request.
                                byte[] data = Arrays.copyOf(videoData[i], length);

                                if (helper.deviceType == DEVICE_TYPE.TYPE_8020) {
                                    VideoDataDispatcher videoTask = new VideoDataDispatcher(helper, data, length);
                                    // Tasks go to the executor so the read thread gets back to
                                    // requestWait quickly; if the executor is gone or rejects the
                                    // task, the task runs inline and delays the next wait.
                                    if (helper.executor != null && !helper.executor.isShutdown()) {
                                        try {
                                            helper.executor.submit(videoTask);
                                        } catch (Throwable ignored) {
                                            videoTask.run();
                                        }
                                    } else {
                                        videoTask.run();
                                    }
                                } else if (helper.deviceType == DEVICE_TYPE.TYPE_8030) {
                                    CtrlDataDispatcher8030 ctrlTask8030 = new CtrlDataDispatcher8030(helper, data, length);
                                    if (helper.executor != null && !helper.executor.isShutdown()) {
                                        try {
                                            helper.executor.submit(ctrlTask8030);
                                        } catch (Throwable ignored) {
                                            ctrlTask8030.run();
                                        }
                                    } else {
                                        ctrlTask8030.run();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            int capacity = videoData[i].length;
                            usbRequest = videoRequests[i];
                            // Re-queues the same request with full capacity; if queueing fails,
                            // disconnect ends the connection, which also stops this loop.
                            boolean queue = usbRequest.queue(rawBuffer, capacity);
                            if (!queue) {
                                logger.e("queueVideo == false");
                                helper.disconnect();
                            }
                            handled = true;
                            break;
                        }
                    }
                }

                // Audio and control pools are built only for TYPE_8020; for other types both
                // arrays are null and nothing below runs.
                if (!handled) {

                    if (audioRequests != null) {
                        // 音频 Samples
                        for (int i = 0; i < audioRequests.length; i++) {
                            if (usbRequest == audioRequests[i]) {
                                ByteBuffer rawBuffer = audioBuffers[i];
                                int length = rawBuffer.position();
                                rawBuffer.position(0);
                                rawBuffer.get(audioData[i], 0, length);
                                rawBuffer.clear();

                                try {
                                    byte[] data = Arrays.copyOf(audioData[i], length);

                                    AudioDataDispatcher audioTask = new AudioDataDispatcher(helper, data, length);
                                    if (helper.executor != null && !helper.executor.isShutdown()) {
                                        try {
                                            helper.executor.submit(audioTask);
                                        } catch (Throwable ignored) {
                                            audioTask.run();
                                        }
                                    } else {
                                        audioTask.run();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                int capacity = audioData[i].length;
                                usbRequest = audioRequests[i];
                                boolean queue = usbRequest.queue(rawBuffer, capacity);
                                if (!queue) {
                                    logger.e("queueAudio == false");
                                    helper.disconnect();
                                }
                                handled = true;
                                break;
                            }
                        }
                    }

                    if (!handled && ctrlData8020Requests != null) {
                        // Ctrl data（8020的数据通道）
                        for (int i = 0; i < ctrlData8020Requests.length; i++) {
                            if (usbRequest == ctrlData8020Requests[i]) {
                                ByteBuffer rawBuffer = ctrlData8020Buffers[i];
                                int length = rawBuffer.position();
                                rawBuffer.position(0);
                                rawBuffer.get(ctrlData8020Data[i], 0, length);
                                rawBuffer.clear();

                                try {
                                    byte[] data = Arrays.copyOf(ctrlData8020Data[i], length);

                                    CtrlDataDispatcher8020 ctrlTask8020 = new CtrlDataDispatcher8020(helper, data, length);
                                    if (helper.executor != null && !helper.executor.isShutdown()) {
                                        try {
                                            helper.executor.submit(ctrlTask8020);
                                        } catch (Throwable ignored) {
                                            ctrlTask8020.run();
                                        }
                                    } else {
                                        ctrlTask8020.run();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                int capacity = ctrlData8020Data[i].length;
                                usbRequest = ctrlData8020Requests[i];
                                boolean queue = usbRequest.queue(rawBuffer, capacity);
                                if (!queue) {
                                    logger.e("queueData == false");
                                    helper.disconnect();
                                }
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                logger.e("Capture usb stream error!!!");
                e.printStackTrace();
            }
        }


        // Requests are closed only after the loop has ended, and reading is cleared last so that a
        // later readLoop can start.
        logger.e(String.format("USB_CONNECTED != UsbStatus, UsbStatus = %d", helper.usbStatus));
        closeRequests(videoRequests);
        closeRequests(audioRequests);
        closeRequests(ctrlData8020Requests);
        helper.reading = false;
    }

    public DEVICE_TYPE getDeviceType() {
        return deviceType;
    }

    public int getUsbStatus() {
        return usbStatus;
    }

    /**
     * 写数据到USB设备
     */
    public void writeData(byte[] data) {
        // Sends the whole array in one blocking bulkTransfer to epOut, waiting at most 1000 ms; it
        // does nothing when the device is not connected.
        if (usbStatus == USB_CONNECTED && connection != null) {
            // 写之前校验 epOut 是否有效
            if (epOut == null) {
                logger.e("epOut is null, can not writeData");
                return;
            }

            if (isShowLog) {
                StringBuilder msg = new StringBuilder(data.length * 3);
                for (int a = 0; a < data.length; a++) {
                    msg.append(String.format("%02X ", data[a]));
                }
                logger.d("usb write: " + msg.toString());
            }

            // timeout 单位 ms
            connection.bulkTransfer(epOut, data, data.length, 1000);
        }
    }
    /* =========================== 生命周期 =========================== */

    public void onResume() {
        // Acts only when disconnected: it scans, configures, then starts reading. startReading
        // does nothing if configuration left the device unconnected, for example while permission
        // is pending.
        if (USB_DISCONNECT == usbStatus) {
            try {
                this.findDevice();
                this.startReading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as disconnect, so it does nothing if the device is not connected.
     */
    public void onDestroy() {
        disconnect();
    }

    /**
     * Bulk endpoints get a whole number of max-size packets, wanting at least 8 packets and 16 KB:
     * mps 512 gives 32 packets, 16384 bytes; mps 3072 gives 8 packets, 24576 bytes. Other transfer
     * types get one packet, and a null endpoint gets 16 KB.
     */
    public static int getBufferSize(UsbEndpoint ep) {
        if (ep == null) return 16 * 1024; // 兜底
        int mps = ep.getMaxPacketSize();
        if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
            // 批量端点：至少 8 个包、不少于 16KB，按 MPS 对齐
            int wanted = Math.max(16 * 1024, mps * 8);
            int packets = Math.max(1, wanted / mps);
            return packets * mps;
        } else {
            // 其他端点：一个 MPS
            return Math.max(1, mps);
        }
    }

    /**
     * Closes each non-null request; a null array, such as the audio and control pools on
     * TYPE_8030, is skipped.
     */
    private static void closeRequests(UsbRequest[] requests) {
        if (requests == null) return;
        for (UsbRequest r : requests) {
            if (r != null) r.close();
        }
    }

}
