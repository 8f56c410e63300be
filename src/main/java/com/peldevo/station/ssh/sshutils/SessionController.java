package com.peldevo.station.ssh.sshutils;

import android.os.Handler;

import app.bridge.ShellReader;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.peldevo.station.ssh.SshTerminalInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one SSH session (JSch) to the radio module. Connecting, the shell, commands and SCP uploads run
 * in call order on one worker thread, so callers never block on the network; results come back
 * through the ConnectionStatusListener (onConnected on a thread of its own), the terminal (shell
 * output, line by line) and the FileProgressMonitor.
 */
public final class SessionController {
    private static SessionController instance;
    private static volatile Session session;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private SessionUserInfo userInfo;
    private ConnectionStatusListener listener;
    private Channel shell;
    private OutputStream shellInput;

    public static synchronized SessionController getSessionController() {
        if (instance == null) instance = new SessionController();
        return instance;
    }

    public static boolean isConnected() {
        Session current = session;
        return current != null && current.isConnected();
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        this.listener = listener;
    }

    public void setUserInfo(SessionUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void connect() {
        worker.execute(() -> {
            try {
                // The host may name its port ("host:port"); otherwise the user info's port is used.
                String[] address = userInfo.host.split(":");
                Session next = new JSch().getSession(userInfo.user, address[0], address.length > 1 ? Integer.parseInt(address[1]) : userInfo.port);
                next.setPassword(userInfo.password);
                next.setConfig("StrictHostKeyChecking", "no");
                next.connect(10000);
                Session previous = session;
                closeShell();
                if (previous != null) previous.disconnect();
                session = next;
                // On its own thread: a listener may queue work here and wait for it.
                if (listener != null) new Thread(listener::onConnected).start();
            } catch (JSchException e) {
                if (listener != null) listener.onDisconnected(e.getMessage());
            }
        });
    }

    public void disconnect() throws IOException {
        worker.execute(this::closeShell);
        Session current = session;
        session = null;
        if (current != null) {
            current.disconnect();
            if (listener != null) listener.onDisconnected("disconnect");
        }
    }

    /**
     * Opens an interactive shell whose output lines go to the terminal through the handler.
     */
    public void openShell(Handler handler, SshTerminalInterface terminal) {
        worker.execute(() -> startShell(handler, terminal));
    }

    /**
     * Types the command into the shell (opening one if none is open); its output reaches the
     * terminal. done, if given, is posted once the command is sent.
     */
    public void executeCommand(Handler handler, SshTerminalInterface terminal, Runnable done, String command) {
        worker.execute(() -> {
            try {
                if (shellInput == null) startShell(handler, terminal);
                if (shellInput == null) return;
                shellInput.write((command + "\n").getBytes(StandardCharsets.UTF_8));
                shellInput.flush();
                if (done != null) handler.post(done);
            } catch (IOException e) {
                closeShell();
            }
        });
    }

    /**
     * Copies a local file to the remote path with the scp sink protocol ("scp -t").
     */
    public void scpUploadFile(String localPath, String remotePath, FileProgressMonitor monitor) {
        worker.execute(() -> {
            ChannelExec channel = null;
            try (InputStream file = new FileInputStream(localPath)) {
                channel = (ChannelExec) session.openChannel("exec");
                channel.setCommand("scp -t " + remotePath);
                OutputStream out = channel.getOutputStream();
                InputStream in = channel.getInputStream();
                channel.connect(10000);
                checkAck(in);
                long size = new File(localPath).length();
                out.write(("C0644 " + size + " " + new File(remotePath).getName() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                checkAck(in);
                monitor.init(0, localPath, remotePath, size);
                byte[] buffer = new byte[8192];
                for (int n; (n = file.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    if (!monitor.count(n)) throw new IOException("upload cancelled");
                }
                out.write(0);
                out.flush();
                checkAck(in);
                monitor.end();
            } catch (Exception e) {
                monitor.onFail();
            } finally {
                if (channel != null) channel.disconnect();
            }
        });
    }

    private void startShell(Handler handler, SshTerminalInterface terminal) {
        closeShell();
        try {
            Channel channel = session.openChannel("shell");
            InputStream output = channel.getInputStream();
            shellInput = channel.getOutputStream();
            channel.connect(10000);
            shell = channel;
            new Thread(new ShellReader(output, handler, terminal)).start();
        } catch (Exception e) {
            shellInput = null;
        }
    }

    private void closeShell() {
        if (shell != null) shell.disconnect();
        shell = null;
        shellInput = null;
    }

    private static void checkAck(InputStream in) throws IOException {
        int status = in.read();
        if (status == 0) return;
        StringBuilder message = new StringBuilder();
        for (int c; (c = in.read()) > 0 && c != '\n'; ) message.append((char) c);
        throw new IOException("scp: " + (status < 0 ? "no answer" : message));
    }
}
