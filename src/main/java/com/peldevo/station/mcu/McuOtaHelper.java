/*
 * Coordinates an MCU firmware upload. start checks the preconditions and launches an OtaUploadTask
 * thread. Static methods called from elsewhere store results, data requests, acks and cancellation
 * in fields guarded by lock, then notify a thread waiting on it. The static running flag lets
 * McuManager.writePacket refuse ordinary packets during an upload. Failures reach a weakly held
 * listener through the main-thread handler.
 */
package com.peldevo.station.mcu;

import android.os.Handler;
import android.os.Looper;

import app.bridge.OtaUploadTask;

import com.peldevo.station.log.Logger;
import com.peldevo.station.mcu.entity.OtaDataRequest;
import com.peldevo.station.mcu.entity.OtaResult;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class McuOtaHelper {

    public static Logger logger;
    public static McuOtaHelper instance;
    public static Handler handler;

    public static boolean running = false;

    public static boolean isRunning() {
        return running;
    }


    // 同步控制
    public final Object lock = new Object();
    public boolean cancelled = false;
    public boolean requestPending = false;
    public OtaDataRequest dataRequest;
    public boolean resultOk = false;
    public OtaResult result;
    public boolean ackReceived = false;

    // OTA 状态
    public final McuManager manager;
    public int offset;
    public int total;
    public byte[] firmware;

    /**
     * Held weakly, so a listener that is not kept alive elsewhere receives no callbacks.
     */
    public WeakReference<McuOTAListener> listenerRef;

    public static McuOtaHelper getInstance() {
        if (instance == null) {
            synchronized (McuOtaHelper.class) {
                if (instance == null) {
                    instance = new McuOtaHelper();
                }
            }
        }
        return instance;
    }

    public McuOtaHelper() {
        logger = new Logger(Logger.LOG_TYPE_ALL, "McuOtaHelper", Logger.FILE_LOGGER_NORMAL);
        handler = new Handler(Looper.getMainLooper());
        // Creating the helper also creates the McuManager singleton if it does not exist yet.
        manager = McuManager.getInstance();
    }

    public void setMcuOTAListener(McuOTAListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void start(InputStream otaFileStream) throws RuntimeException {
        if (otaFileStream == null) {
            throw new IllegalArgumentException("ota file stream is invalid");
        }

        // A second start while an upload is running only reports a failure and leaves the current
        // upload alone.
        if (running) {
            notifyFailure("mcu ota is running");
            return;
        }
        // Set before the connection check. When the MCU is not connected, reset clears it again
        // before the failure is reported.
        running = true;

        if (!manager.isConnectionAlive()) {
            reset();
            notifyFailure("mcu is not connected");
            return;
        }

        new Thread(new OtaUploadTask(this, otaFileStream)).start();
    }

    public final void notifyFailure(String message) {
        // Nothing is posted when no listener is set or it has been collected. The OtaFailNotifier
        // runs on the handler's main looper.
        if (listenerRef != null && listenerRef.get() != null) {
            handler.post(new OtaFailNotifier(this, message));
        }
    }

    public static void submitResult(OtaResult result) {
        // All four static entry points do nothing before getInstance has run, so events that
        // arrive earlier are lost.
        if (instance != null) {
            synchronized (instance.lock) {
                instance.result = result;
                // resultOk is true only when the ota text is OK in any letter case; a null ota
                // field gives false.
                instance.resultOk = "OK".equalsIgnoreCase(result.ota);
                instance.lock.notify();
            }
        }
    }

    public static void submitDataRequest(OtaDataRequest request) {
        if (instance != null) {
            synchronized (instance.lock) {
                instance.dataRequest = request;
                instance.requestPending = true;
                instance.lock.notify();
            }
        }
    }

    public static void signalAck() {
        if (instance != null) {
            synchronized (instance.lock) {
                instance.ackReceived = true;
                instance.lock.notify();
            }
        }
    }

    public static void signalCancel() {
        if (instance != null) {
            synchronized (instance.lock) {
                instance.cancelled = true;
                instance.lock.notify();
            }
        }
    }

    public final void reset() {
        // Only the flags and received messages are cleared; offset, total, firmware and the
        // listener are kept.
        running = false;
        cancelled = false;
        requestPending = false;
        dataRequest = null;
        resultOk = false;
        result = null;
        ackReceived = false;
    }

    public interface McuOTAListener {
        void onOTAStart();
        void onOTAProgress(int progress);
        void onOTASuccess();
        void onOTAFail(String message);
    }

}
