/*
 * Runs a clean-and-reboot on a device over SSH. Each ota overload spawns a thread that calls
 * start, first copying a stream to a cache file when given one. start installs the listener and a
 * main-looper handler and posts the start callback. It then either connects the shared session or,
 * when the session is already connected, runs runCleanAndReboot at once. That method writes a flag
 * file, syncs, reboots, drops the session and starts a waiter thread. All state is static, so one
 * run is tracked at a time, and the idle flag lets finish post its result only once per start.
 */
package com.peldevo.station.ssh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bridge.CleanOtaConnectWaiter;
import app.bridge.CleanOtaConnectionListener;
import app.bridge.UploadProgressMonitor;

import com.peldevo.station.log.Logger;
import com.peldevo.station.ssh.sshutils.SessionController;
import com.peldevo.station.ssh.sshutils.SessionUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class CleanOtaWorker {

    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, CleanOtaWorker.class.getSimpleName(), "normallogger");
    public static SessionController session;
    /**
     * Snapshot of session.isConnected() taken in start; nothing in this class refreshes it
     * afterwards.
     */
    public static boolean connected = false;
    /**
     * True between runs: start clears it only after handler exists and finish sets it, so a finish
     * before any start returns before touching handler.
     */
    public static boolean idle = true;
    public static boolean connecting = false;
    public static Handler handler;
    /**
     * The posted tasks read this when they run, not when they are posted, so a later start
     * redirects callbacks still queued.
     */
    public static CleanOtaListener listener;
    public static String filePath;
    public static boolean uploading = false;
    public static boolean rebooting = false;
    public static boolean otaDone = false;
    public static boolean pendingFinish = false;
    public static DefaultSshTerminal terminal;

    public static final CleanOtaConnectionListener connectionListener = new CleanOtaConnectionListener();
    /**
     * A single static monitor, so the same instance and its counters are shared by every run.
     */
    public static final UploadProgressMonitor progressTracker = new UploadProgressMonitor();

    public interface CleanOtaListener {

        void onStart();

        void uploadStart();

        void uploadProgress(int percent);

        void onUpgrade();

        void onReboot();

        void onFinish(boolean success, String msg);
    }

    public static void start(String ssid, String filePath, CleanOtaListener cleanOtaListener) {
        // Assigned before the post below so CleanOtaStartTask, which reads the static field when
        // it runs, reaches this listener.
        listener = cleanOtaListener;
        // A fresh main-looper handler per run; every later callback of this run, including
        // finish's result, is posted through it.
        handler = new Handler(Looper.getMainLooper());
        handler.post(new CleanOtaStartTask());
        // Clearing this makes VersionPromptListener ignore further prompts, so an unfinished
        // version query stops reacting to output.
        VersionWorker.isWaitingForVersionDone = false;
        CleanOtaWorker.filePath = filePath;
        terminal = new DefaultSshTerminal(new CleanOtaPromptLogger());
        // Set only now, after handler exists, so any finish from here on can post its result.
        idle = false;
        // The session is obtained once and then kept across runs.
        if (session == null) {
            session = SessionController.getSessionController();
        }

        // Installed before connect so this run's connection events reach connectionListener.
        session.setConnectionStatusListener(connectionListener);
        SessionUserInfo otaUserInfo = Constants.getUserInfo(ssid);
        session.setUserInfo(otaUserInfo);

        // When already connected, the whole reboot sequence runs on the calling thread and blocks
        // it for about 4.5 s of sleeps; otherwise only connect is started here and connecting
        // marks the wait.
        connected = session.isConnected();
        if (connected == false) {
            connecting = true;
            session.connect();
        } else {
            runCleanAndReboot();
        }
    }

    /**
     * Runs a fixed command sequence with sleeps of 2000, 1000, 1000 and 500 ms between steps, 4.5
     * s in all, then disconnects, marks rebooting and starts a CleanOtaConnectWaiter thread. An
     * interrupt only prints a trace, and the sequence carries on.
     */
    public static void runCleanAndReboot() {
        connecting = false;
        // The shell is opened first and given 2 s before any command is sent through it.
        session.openShell(handler, terminal);

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The flag file is created and then synced, so it is written to storage before reboot
        // runs.
        session.executeCommand(handler, terminal, null, "touch /local/sirius-clean-system-flag");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        session.executeCommand(handler, terminal, null, "sync");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        session.executeCommand(handler, terminal, null, "reboot");
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Dropped after the reboot command; a failed disconnect is printed and rebooting is still
        // set.
        try {
            session.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        rebooting = true;
        new Thread(new CleanOtaConnectWaiter()).start();
    }

    public static void ota(Context context, String ssid, InputStream inputStream, CleanOtaListener cleanOtaListener) {
        new Thread(new CleanOtaStreamTask(context, ssid, inputStream, cleanOtaListener)).start();
    }

    public static void ota(String ssid, String filePath, CleanOtaListener cleanOtaListener) {
        new Thread(new CleanOtaPathTask(ssid, filePath, cleanOtaListener)).start();
    }

    /**
     * Ends a run once: a second call before the next start returns at the idle check. Disconnect
     * and listener removal share one try, so if disconnect throws, the connection listener stays
     * set. The flags are reset before the result is posted to handler as a CleanOtaFinishTask.
     */
    public static void finish(boolean success, String msg) {
        if (idle) {
            return;
        }
        idle = true;
        try {
            session.disconnect();
            session.setConnectionStatusListener(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        connecting = false;
        uploading = false;
        rebooting = false;
        otaDone = false;
        pendingFinish = false;
        handler.post(new CleanOtaFinishTask(success, msg));
    }

    /**
     * Copies the stream to ota.bin in the external cache directory, deleting any earlier copy, and
     * returns the file's absolute path, or null after an IOException. The input stream is closed
     * on both outcomes. Both workers use the same file name, so each copy replaces the last.
     */
    public static String saveStreamToCache(Context context, InputStream inputStream) {
        File file = new File(context.getExternalCacheDir(), "ota.bin");
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            int bspSize = 1024;
            byte[] buffer = new byte[bspSize];
            int bytesToRead;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read, e.g. 300 of the 1024 on a short final read.
            while ((bytesToRead = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesToRead);
            }
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Probes a fixed address with a 500 ms reachability timeout; any resolution or I/O error
     * counts as unreachable.
     */
    public static boolean isDeviceReachable() {
        try {
            InetAddress address = InetAddress.getByName("192.168.144.100");
            int timeout = 500;
            return address.isReachable(timeout);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
