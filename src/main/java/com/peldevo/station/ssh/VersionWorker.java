/*
 * Reads the SDK version file from a device over SSH. version installs the listener, a main-looper
 * handler and a fresh terminal. It then connects the shared session or, when the session is
 * already connected, calls sendVersionCommand. That method opens a shell, arms the prompt watch,
 * starts a timeout thread and sends the command. VersionPromptListener ends the query by calling
 * finish with the collected output.
 */
package com.peldevo.station.ssh;

import android.os.Handler;
import android.os.Looper;

import app.bridge.VersionConnectionListener;
import app.bridge.VersionTimeoutWaiter;

import com.peldevo.station.log.Logger;
import com.peldevo.station.ssh.sshutils.SessionController;
import com.peldevo.station.ssh.sshutils.SessionUserInfo;

import java.io.IOException;

public class VersionWorker {

    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, VersionWorker.class.getSimpleName(), "normallogger");
    public static SessionController session;
    public static boolean connected = false;
    /**
     * Cleared by version and set by finish, so finish runs its body only once per query.
     */
    public static boolean idle = true;
    public static boolean connecting = false;
    public static boolean useTestBbTransport = false;
    public static Handler handler;
    public static OnVersionListener listener;
    /**
     * Set by sendVersionCommand and cleared by version, finish, the prompt listener and both OTA
     * starts; VersionPromptListener acts only while it is true.
     */
    public static boolean isWaitingForVersionDone = false;
    /**
     * Monitor that VersionPromptListener notifies once the version line arrives.
     */
    public static final Object versionLock = new Object();
    public static DefaultSshTerminal terminal;

    public static final VersionConnectionListener connectionListener = new VersionConnectionListener();

    public interface OnVersionListener {

        void onError(String error);

        void onVersion(String version, boolean useTestBbTransport);
    }

    public static void version(String host, boolean isTestBbTransport, OnVersionListener onVersionListener) {
        logger.d("version start");
        // Cleared before the new terminal is made, so prompts from an earlier query are ignored.
        isWaitingForVersionDone = false;
        terminal = new DefaultSshTerminal(new VersionPromptListener());
        useTestBbTransport = isTestBbTransport;
        listener = onVersionListener;
        handler = new Handler(Looper.getMainLooper());
        idle = false;
        if (session == null) {
            session = SessionController.getSessionController();
        }

        session.setConnectionStatusListener(connectionListener);
        SessionUserInfo versionUserInfo = Constants.getUserInfo(host);
        session.setUserInfo(versionUserInfo);

        connected = session.isConnected();
        if (connected == false) {
            connecting = true;
            logger.d("ssh start connect");
            session.connect();
        } else {
            sendVersionCommand();
        }
    }

    public static void sendVersionCommand() {
        connecting = false;
        session.openShell(handler, terminal);
        // Armed before the timeout thread starts and before the prompt log is cleared, so the
        // command's output is both watched and collected from an empty log.
        isWaitingForVersionDone = true;
        new Thread(new VersionTimeoutWaiter()).start();
        terminal.clearAllPrompts();
        // With useTestBbTransport, the same cat runs wrapped in test_bb_transport instead of
        // directly.
        if (useTestBbTransport) {
            session.executeCommand(handler, terminal, null, "test_bb_transport -u 0 -2 \"cat /local/factory/sdk.version\"");
        } else {
            session.executeCommand(handler, terminal, null, "cat /local/factory/sdk.version");
        }
    }

    /**
     * On success, onVersion is called directly on the caller's thread with the output and the
     * transport choice; on failure, a VersionErrorTask is posted to the main looper. The idle
     * check turns a second call into a no-op, e.g. one that follows an earlier success.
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
        isWaitingForVersionDone = false;
        if (success) {
            if (listener != null) {
                listener.onVersion(msg, useTestBbTransport);
            }
        } else {
            handler.post(new VersionErrorTask(msg));
        }
    }
}
