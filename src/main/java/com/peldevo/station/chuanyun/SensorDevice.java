/*
 * Connection manager for a sensor link over either a TCP socket or a serial port. onLine marks the
 * device online, enables the Reconnector, creates a single-thread executor, and starts the connect
 * thread and, once, the writer thread; offLine and offLineSync reverse this. Command methods build
 * a DevicePacket and go through sendPacket, which uses the executor to put the packet on the
 * static sendQueue and wake a waiting thread. Listeners are held by weak reference and reached
 * from the notifier Runnables, and a firing retry timer restarts the connect thread through
 * DeviceReconnectListener.
 */
package com.peldevo.station.chuanyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.serialport.SerialPort;

import app.bridge.SensorConnectTask;
import app.bridge.SensorStarter;
import app.bridge.SensorWriter;

import com.peldevo.station.chuanyun.entity.Calibrate;
import com.peldevo.station.chuanyun.entity.InfraredConfig;
import com.peldevo.station.chuanyun.entity.PairResponse;
import com.peldevo.station.chuanyun.entity.RFConfig;
import com.peldevo.station.chuanyun.entity.HotswRfConfig;
import com.peldevo.station.chuanyun.entity.Sbus;
import com.peldevo.station.chuanyun.entity.SbusConfig;
import com.peldevo.station.chuanyun.entity.SbusData;
import com.peldevo.station.chuanyun.entity.Status;
import com.peldevo.station.chuanyun.entity.Version;
import com.peldevo.station.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SensorDevice {

    /**
     * Connection state is static and shared by every SensorDevice; closeConnection closes the
     * socket and clears this field.
     */
    public static Socket socket;
    public static InputStream inputStream;
    public static OutputStream outputStream;
    /**
     * online gates onLine, offLine, offLineSync and the retries in DeviceReconnectListener.
     * writerStarted is set to true and never reset by this class.
     */
    public static boolean online;
    public static boolean writerStarted;

    /**
     * These are the deviceType values. isConnectionAlive fully checks the socket for SOCKET,
     * checks only for a non-null port for SERIAL, and treats any other value as alive.
     */
    public final static int SOCKET = 1;
    public final static int SERIAL = 2;

    public static String ip = "192.168.144.100";
    public static int port = 1235;
    public SerialPort serialPort = null;
    public int deviceType = SOCKET;

    /**
     * Weak references let a listener that is unreachable elsewhere be collected without a
     * removeListener call. addListener and removeListener change this list under this object's
     * lock.
     */
    public final ArrayList<WeakReference<SensorDeviceListener>> listeners = new ArrayList<>(0);
    /**
     * Static queue of outgoing packets. Every access here synchronizes on the queue itself, and
     * notify wakes one thread waiting on it.
     */
    public static final LinkedList<DevicePacket> sendQueue = new LinkedList<>();
    /**
     * Created afresh by each onLine and shut down by offLine or offLineSync; while it is null or
     * shut down, sendPacket refuses packets.
     */
    public ExecutorService executor = null;

    /**
     * Main-looper Handler built in the constructor; setHandler replaces it for all instances
     * because the field is static.
     */
    public static Handler mainHandler;
    public final Reconnector reconnector;
    public final JointDevice joint;

    /**
     * Read by openSerialPort each time it opens a port; BAUDRATE is parsed with Integer.decode.
     */
    public static String DEVICE_PATH = "/dev/ttyS9";
    public static String BAUDRATE = "115200";

    public static Logger logger;

    public static SensorDevice instance;

    public static boolean isShowLog = false;

    // 服务器IP地址
    public static String getIP() {
        return ip;
    }

    // 服务器端口号
    public static int getPORT() {
        return port;
    }

    /**
     * Replaces the static logger and mainHandler, and wires a Reconnector with unlimited retries
     * (maxAttempts -1) to this device through DeviceReconnectListener.
     */
    public SensorDevice(Context context) {
        context.getApplicationContext();
        logger = new Logger(Logger.LOG_TYPE_ALL, "SensorDevice", "normallogger");
        mainHandler = new Handler(Looper.getMainLooper());
        reconnector = new Reconnector();
        reconnector.setListener(new DeviceReconnectListener(this));
        joint = new JointDevice();
    }

    public static void setIp(String ip) {
        SensorDevice.ip = ip;
    }

    public static void setPort(int port) {
        SensorDevice.port = port;
    }

    public static void setIsShowLog(boolean isShow) {
        isShowLog = isShow;
    }

    public static void setDevicePath(String device) {
        SensorDevice.DEVICE_PATH = device;
    }

    public static void setBaudRate(String baudRate) {
        SensorDevice.BAUDRATE = baudRate;
    }

    /**
     * Checks instance, locks the class, then checks again, so only one caller constructs the
     * device.
     */
    public static SensorDevice getInstance(Context context) {
        if (instance == null) {
            synchronized (SensorDevice.class) {
                if (instance == null) {
                    instance = new SensorDevice(context);
                }
            }
        }
        return instance;
    }

    /**
     * Compares by identity against live references only. A listener already present is not added
     * twice, and cleared entries are not removed here.
     */
    public synchronized void addListener(SensorDeviceListener l) {
        int size = listeners.size();
        boolean found = false;

        for (int i = 0; i < size; i++) {
            WeakReference<SensorDeviceListener> reference = listeners.get(i);
            if (reference != null) {
                if (reference.get() != null) {
                    if (reference.get() == l) {
                        found = true;
                        break;
                    }
                }
            }
        }

        if (!found) {
            listeners.add(new WeakReference<>(l));
        }
    }

    /**
     * The loop stops at the first match, so cleared references that come after the target remain
     * in the list.
     */
    public synchronized void removeListener(SensorDeviceListener l) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference reference = (WeakReference) iterator.next();
            // 清理已失效的引用，找到目标监听后移除并结束
            if (reference == null || reference.get() == null) {
                iterator.remove();
            } else if (reference.get() == l) {
                iterator.remove();
                break;
            }
        }
    }

    public void setHandler(Handler handler) {
        mainHandler = handler;
    }

    public interface SensorDeviceListener {

        void onDisconnected(int deviceType);

        void onConnected(int deviceType);

        void onPairResponse(PairResponse packet);

        void onCalibrate(Calibrate calibrate);

        void onRfConfig(RFConfig rfConfig);

        void onHotswRfConfig(HotswRfConfig hotswRfConfig);

        void onStatus(Status status);

        void onVersion(Version version);

        void onInfraredConfig(InfraredConfig config);

        void onSbus(Sbus sbus);

        void onSbusConfig(SbusConfig config);

        void onSbusData(SbusData sbusData);

    }

    // 将数据包放入发送队列
    public final boolean sendPacket(DevicePacket packet) {

        // True means only that the enqueue was submitted, because the packet joins sendQueue later
        // on the executor thread. False is returned when the link is down or the executor is
        // missing or shut down.
        if (!isConnectionAlive() || this.executor == null || this.executor.isShutdown()) {
            return false;
        }

        this.executor.submit(() -> {
            // Offer and notify run under the queue's monitor; notify throws
            // IllegalMonitorStateException without it.
            synchronized (sendQueue) {
                sendQueue.offer(packet);
                sendQueue.notify();
            }
        });

        return true;
    }

    // 断开连接
    public final void closeConnection() {
        // 关闭socket通信
        if (socket != null) {
            // Each step has its own try, so a failed shutdown still lets close run.
            try {
                socket.shutdownInput();
                socket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        // 关闭串口
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
        // Clearing drops packets not yet written, and notify wakes one thread waiting on the queue
        // so it can see the change.
        synchronized (sendQueue) {
            sendQueue.clear();
            sendQueue.notify();
        }
    }

    // 检查当前连接状态
    public boolean isConnectionAlive() {
        if (deviceType == SOCKET) {
            // 检查客户端连接
            if (socket == null ||
                    socket.isClosed() ||
                    !socket.isConnected() ||
                    socket.isInputShutdown() ||
                    socket.isOutputShutdown()) {
                return false;
            }
        } else if (deviceType == SERIAL) {
            // Serial mode only checks that a port object exists.
            if (serialPort == null) {
                return false;
            }
        }
        return true;
    }


    /**
     * Static, but acts on self, and does nothing if a port is already open. Integer.decode turns
     * "115200" into 115200 and also accepts a 0x prefix. A non-numeric rate throws
     * NumberFormatException, and an empty path or a negative rate throws
     * InvalidParameterException.
     */
    public static void openSerialPort(SensorDevice self) throws IOException {
        if (self.serialPort == null) {
            String DEVICE = DEVICE_PATH;
            int BAUDRATE = Integer.decode(SensorDevice.BAUDRATE);

            if (DEVICE.isEmpty() || BAUDRATE < 0) {
                throw new InvalidParameterException();
            }
            self.serialPort = SerialPort.newBuilder(DEVICE, BAUDRATE).build();
        }
    }

    public void offLine() {
        // online is cleared first, so a second call returns at once. Disabling the reconnector
        // cancels any pending retry timer before the executor stops accepting packets.
        if (!online) return;
        online = false;
        this.reconnector.disconnect();
        this.executor.shutdown();
        // 异步断开连接
        new Thread(new SensorStarter(this)).start();
    }

    /**
     * Same as offLine, except that closeConnection runs on the caller's thread, so the link is
     * closed when this returns.
     */
    public void offLineSync() {
        if (!online) return;
        online = false;
        this.reconnector.disconnect();
        this.executor.shutdown();
        // 同步断开连接
        closeConnection();
    }

    /**
     * deviceType is set before the connect thread starts, so that thread sees the chosen mode; a
     * call while already online changes nothing.
     */
    public void onLine(int deviceType) {
        if (!online) {
            this.deviceType = deviceType;
            online = true;
            this.reconnector.connect();
            executor = Executors.newSingleThreadExecutor();
            new Thread(new SensorConnectTask(this)).start();
            // The SensorWriter thread starts once. This class never clears writerStarted, so later
            // onLine calls reuse that thread.
            if (!writerStarted) {
                writerStarted = true;
                new Thread(new SensorWriter(this)).start();
            }
        }
    }

    /**
     * Each command method logs, builds its DevicePacket and returns sendPacket's result, so true
     * only means the packet was handed to the executor.
     */
    public boolean readVersion() {
        logger.d("读取版本");
        return sendPacket(DevicePacket.createReadVersionPacket());
    }

    public boolean readStatus() {
        logger.d("查询状态");
        return sendPacket(DevicePacket.createReadStatusPacket());
    }

    public boolean pairDevice(int deviceNum) {
        logger.d("配对设备:" + deviceNum);
        return sendPacket(DevicePacket.createWritePairDevicePacket(deviceNum));
    }

    public boolean readRfConfig() {
        logger.d("读取射频配置");
        return sendPacket(DevicePacket.createReadRfConfigPacket());
    }

    public boolean writeRfConfig(RFConfig rfConfig) {
        logger.d("写入射频配置");
        return sendPacket(DevicePacket.createWriteRfConfigPacket(rfConfig));
    }

    public boolean readHotswRfConfig() {
        logger.d("读取射频配置2");
        return sendPacket(DevicePacket.createReadHotswRfConfigPacket());
    }

    public boolean writeHotswRfConfig(HotswRfConfig hotswRfConfig) {
        logger.d("写入射频配置2");
        return sendPacket(DevicePacket.createWriteHotswRfConfigPacket(hotswRfConfig));
    }

    public boolean writeCalibrate(Calibrate calibrate) {
        logger.d("写入Calibrate");
        return sendPacket(DevicePacket.createWriteCalibratePacket(calibrate));
    }

    public boolean readInfraredConfig(InfraredConfig config) {
        logger.d("P201配置热成像的读取");
        return sendPacket(DevicePacket.createReadInfraredConfigPacket(config));
    }

    public boolean writeInfraredConfig(InfraredConfig config) {
        logger.d("P201配置热成像");
        return sendPacket(DevicePacket.createWriteInfraredConfigPacket(config));
    }

    public boolean readSbus() {
        logger.d("查询SBUS");
        return sendPacket(DevicePacket.createReadSbusPacket());
    }

    public boolean writeSbus(Sbus sbus) {
        logger.d("写入SBUS");
        return sendPacket(DevicePacket.createWriteSbusPacket(sbus));
    }

    public boolean readSbusConfig() {
        logger.d("查询SBUS配置");
        return sendPacket(DevicePacket.createReadSbusConfigPacket());
    }

    public boolean writeSbusConfig(SbusConfig config) {
        logger.d("写入SBUS配置");
        return sendPacket(DevicePacket.createWriteSbusConfigPacket(config));
    }

    public boolean switch201VideoMode(int videoMode) {
        logger.d("切换201视频模式:" + videoMode);
        return sendPacket(DevicePacket.createWrite201VideoModePacket(videoMode));
    }

    public boolean reset201VideoMode() {
        logger.d("重置201可见光摄像头");
        return sendPacket(DevicePacket.createWrite201VideoModePacket(2));
    }

    public boolean readSbusData() {
        logger.d("查询SBUS数据");
        return sendPacket(DevicePacket.createReadSbusDataPacket());
    }

}
