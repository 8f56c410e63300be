/*
 * Owns the MCU serial link as a lazily created singleton: it opens the serial port, tracks online
 * state and keeps weakly held McuListener callbacks. onLine starts the reconnector, a new executor
 * and a reader thread, plus a writer thread while initDone is false. offLine undoes this through a
 * shutdown task thread. writePacket passes packets through the executor into the static
 * packetQueue. The online flag, streams, queue, handler and logger are static, so they are shared
 * process-wide.
 */
package com.peldevo.station.mcu;

import android.os.Handler;
import android.os.Looper;
import android.serialport.SerialPort;

import app.bridge.McuReader;
import app.bridge.McuReconnectListener;
import app.bridge.McuShutdownTask;
import app.bridge.McuWriter;

import com.peldevo.station.chuanyun.Reconnector;
import com.peldevo.station.chuanyun.entity.SbusConfig;
import com.peldevo.station.chuanyun.entity.SbusData;
import com.peldevo.station.log.Logger;
import com.peldevo.station.mcu.entity.ActiveState;
import com.peldevo.station.mcu.entity.CalibrateState;
import com.peldevo.station.mcu.entity.HeartBeat;
import com.peldevo.station.mcu.entity.OperateMode;
import com.peldevo.station.mcu.entity.Version;
import com.peldevo.station.prorocol.Fly;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class McuManager {

    /**
     * Chosen once at class load: ttyS4 when Fly.isRk() is true, ttyHS3 on an SM6125 SoC, otherwise
     * ttyHS0. setDevicePath only takes effect before openPort creates the port.
     */
    public static String DEVICE_PATH = Fly.isRk() ? "/dev/ttyS4" : Fly.getSocModel().equalsIgnoreCase("SM6125") ? "/dev/ttyHS3" : "/dev/ttyHS0";
    public static String BAUDRATE = "460800";

    public static Logger logger;
    public static McuManager instance;
    public static Handler handler;
    public final ArrayList<WeakReference<McuListener>> listeners = new ArrayList<>(0);
    public final Reconnector reconnector;

    public static boolean online = false;
    public static boolean initDone = false;

    public SerialPort serialPort = null;
    public static InputStream inputStream = null;
    public static OutputStream outputStream = null;
    public ExecutorService executor = null;

    public static final LinkedList<McuPacket> packetQueue = new LinkedList<>();

    public final McuJoint joint;

    public static boolean isShowLog = false;

    public static void setIsShowLog(boolean isShowLog) {
        McuManager.isShowLog = isShowLog;
    }

    public static void setDevicePath(String devicePath) {
        DEVICE_PATH = devicePath;
    }

    public static void setBaudRate(String baudrate) {
        BAUDRATE = baudrate;
    }

    public static McuManager getInstance() {
        if (instance == null) {
            synchronized (McuManager.class) {
                if (instance == null) {
                    instance = new McuManager();
                }
            }
        }
        return instance;
    }

    public static void openPort(McuManager manager) throws IOException {
        // Does nothing once a port exists, so new path or baud settings are ignored until
        // serialPort is null again. An empty path or a negative rate throws
        // InvalidParameterException. Integer.decode accepts decimal, 0x hex or 0-prefixed octal,
        // and throws NumberFormatException on other text.
        if (manager.serialPort == null) {
            String path = DEVICE_PATH;
            int baudrate = Integer.decode(BAUDRATE);
            if (path.isEmpty() || baudrate < 0) throw new InvalidParameterException();
            manager.serialPort = SerialPort.newBuilder(path, baudrate).build();
        }
    }

    public McuManager() {
        // logger and handler are static and are overwritten by each construction; the handler
        // posts to the main thread.
        logger = new Logger(Logger.LOG_TYPE_ALL, "McuManager", Logger.FILE_LOGGER_NORMAL);
        handler = new Handler(Looper.getMainLooper());
        this.reconnector = new Reconnector(0);
        this.reconnector.setListener(new McuReconnectListener(this));
        this.joint = new McuJoint();
    }

    public synchronized void addListener(McuListener listener) {
        // Listeners are held weakly, so a caller must keep its own strong reference or it stops
        // being notified. Adding the same object twice is ignored.
        for (WeakReference<McuListener> ref : listeners) {
            if (ref != null && ref.get() != null && ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }
    public synchronized void removeListener(McuListener listener) {
        Iterator<WeakReference<McuListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<McuListener> ref = iterator.next();
            // Cleared entries met on the way are pruned, and the walk stops once the target is
            // removed. For example, [dead, A, dead] leaves [dead].
            if (ref == null || ref.get() == null || ref.get() == listener) {
                iterator.remove();
                if (ref != null && ref.get() == listener) break;
            }
        }
    }

    public boolean isConnectionAlive() {
        return serialPort != null;
    }
    public void offLine() {
        // The static online flag makes repeated calls do nothing. executor.shutdown still runs
        // tasks that were already submitted, but writePacket refuses new ones.
        if (!online) return;

        online = false;
        reconnector.disconnect();

        executor.shutdown();

        new Thread(new McuShutdownTask(this)).start();
    }
    public void onLine() {
        if (online) return;

        online = true;
        reconnector.connect();

        // A new pool is created each time because a shut-down executor cannot be reused.
        // writePacket returns false until this has run.
        executor = Executors.newCachedThreadPool();

        new Thread(new McuReader(this)).start();

        if (!initDone) {
            new Thread(new McuWriter(this)).start();
        }
    }

    public void setHandler(Handler handler) {
        McuManager.handler = handler;
    }

    public boolean writePacket(McuPacket packet) {
        return writePacket(packet, 0, false);
    }
    public boolean writePacket(McuPacket packet, boolean skipOtaCheck) {
        return writePacket(packet, 0, skipOtaCheck);
    }
    public boolean writePacket(McuPacket packet, long delay, boolean skipOtaCheck) {
        // A true result means the packet was handed to the executor, not that it was written.
        // While an OTA runs, packets are refused unless skipOtaCheck is set.
        if (!isConnectionAlive() || executor == null || executor.isShutdown()) return false;
        if (!skipOtaCheck && McuOtaHelper.isRunning()) return false;
        executor.submit(() -> {
            // The delay sleeps on an executor thread. If the sleep is interrupted, the exception
            // ends inside the discarded Future and that packet is never queued.
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }

            // Offering and notifying while holding the queue's lock wakes one thread waiting on
            // packetQueue.
            synchronized (packetQueue) {
                packetQueue.offer(packet);
                packetQueue.notify();
            }
        });
        return true;
    }

    public interface McuListener {
        void onConnected();
        void onShutdownOs();
        void onHeartBeat(HeartBeat heartBeat);
        void onOperateMode(OperateMode mode);
        void onVersion(Version mcuVersion);
        void onCalibrateState(CalibrateState calibrateState);
        void onGiveUpConnect();
        void onSbusConfig(SbusConfig sbusConfig);
        void onSbusData(SbusData sbusData);
        void onACK();
        void onNACK(String reason);
        void onActiveState(ActiveState activeState);
    }
}
