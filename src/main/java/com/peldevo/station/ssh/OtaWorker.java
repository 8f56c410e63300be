/*
 * Uploads an OTA image to a device over SSH. Each ota overload spawns a thread that calls start,
 * first copying a stream to a cache file when given one. start installs the listener and a
 * main-looper handler, posts the start callback and records an MD5 for the file. It then either
 * connects the shared session or, when the session is already connected, calls uploadFile at once.
 * uploadFile checks that the file exists and starts an SCP upload that reports into a shared
 * progress monitor. All state is static, and the idle flag lets finish post only one result per
 * start.
 */
package com.peldevo.station.ssh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bridge.OtaConnectionListener;
import app.bridge.ScpProgressMonitor;

import com.peldevo.station.log.Logger;
import com.peldevo.station.ssh.sshutils.SessionController;
import com.peldevo.station.ssh.sshutils.SessionUserInfo;
import com.peldevo.station.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OtaWorker {

    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, OtaWorker.class.getSimpleName(), "normallogger");
    public static SessionController session;
    public static boolean connected = false;
    /**
     * Cleared by start only after handler exists, and set by finish, so finish returns early when
     * called before any start or twice in one run.
     */
    public static boolean idle = true;
    public static boolean connecting = false;
    public static Handler handler;
    /**
     * Tasks read this when they run, so queued callbacks go to whichever listener the latest start
     * installed.
     */
    public static OtaListener listener;
    public static String otaFilePath;
    public static boolean uploading = false;
    public static boolean uploadDone = false;
    public static boolean finishPending = false;
    public static DefaultSshTerminal terminal;
    /**
     * Filled by start from MD5Util for the chosen file and cleared by finish.
     */
    public static String md5;
    public static int progress = 0;

    public static final OtaConnectionListener connectionListener = new OtaConnectionListener();
    /**
     * A single static monitor that uploadFile passes to every upload.
     */
    public static final ScpProgressMonitor progressTracker = new ScpProgressMonitor();

    public interface OtaListener {
        void onStart();

        void uploadStart();

        void uploadProgress(int percent);

        void uploadSuccess();

        void onMessage(String line);

        void onFinish(boolean success, String msg);
    }

    public static void start(String ssid, String filePath, OtaListener otaListener) {
        logger.d("ota start, " + filePath);
        // Set before the post so OtaStartTask, which reads the field when it runs, reaches this
        // listener.
        listener = otaListener;
        handler = new Handler(Looper.getMainLooper());
        handler.post(new OtaStartTask());
        // Stops any version query that is still waiting for prompts from finishing through
        // VersionPromptListener.
        VersionWorker.isWaitingForVersionDone = false;
        otaFilePath = filePath;
        terminal = new DefaultSshTerminal(new OtaPromptForwarder());
        md5 = MD5Util.generateMD5(filePath);
        logger.d("md5 = " + md5);
        // Set late, once handler exists, so finish can post its result from here on.
        idle = false;
        if (session == null) {
            session = SessionController.getSessionController();
        }

        // Installed before connect so this run's connection events reach connectionListener.
        session.setConnectionStatusListener(connectionListener);
        SessionUserInfo otaUserInfo = Constants.getUserInfo(ssid);
        session.setUserInfo(otaUserInfo);

        // When already connected, uploadFile runs at once on the calling thread; otherwise only
        // connect is started here and connecting marks the wait.
        connected = session.isConnected();
        if (connected == false) {
            connecting = true;
            logger.d("ssh start connect");
            session.connect();
        } else {
            uploadFile();
        }
    }

    public static void ota(Context context, String ssid, InputStream inputStream, OtaListener otaListener) {
        new Thread(new OtaStreamTask(context, ssid, inputStream, otaListener)).start();
    }

    public static void ota(String ssid, String filePath, OtaListener otaListener) {
        new Thread(new OtaPathTask(ssid, filePath, otaListener)).start();
    }

    /**
     * Needs start to have set otaFilePath, handler and session. A missing file ends the run
     * through finish with no upload-start callback; otherwise the upload-start task is posted
     * before the SCP call begins.
     */
    public static void uploadFile() {
        connecting = false;
        File file = new File(otaFilePath);
        if(!file.exists()) {
            finish(false, "file not exists");
            return;
        }
        handler.post(new OtaUploadStartTask());
        logger.d("scp start upload");
        // The remote destination is a fixed path under /tmp, whatever the local file is called.
        session.scpUploadFile(otaFilePath, "/tmp/artosyn-upgrade-sirius-0.0.0.1.img", progressTracker);
    }

    /**
     * Ends a run once: idle makes a repeat call a no-op. Disconnect and listener removal share one
     * try, so a throwing disconnect leaves the connection listener set. md5 and progress are
     * cleared before OtaFinishTask is posted.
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
        uploadDone = false;
        finishPending = false;
        md5 = null;
        progress = 0;
        handler.post(new OtaFinishTask(success, msg));
    }

    /**
     * Writes the stream in 1 KB chunks to ota.bin in the external cache directory, deleting any
     * old copy first. Returns the file's absolute path, or null after an IOException, and closes
     * the input stream either way.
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
            // The loop stops when read returns -1 at end of stream; only the bytes read are
            // written, e.g. 200 on a short final read.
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
}
