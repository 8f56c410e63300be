/*
 * Runs an Apache SSHD server inside the test process that plays the radio module. Each shell
 * channel gets a Shell and each exec channel an ScpSink, both Jobs that run on a thread of their
 * own. They share the files map (remote path to bytes), the commands log, and the up, uploads,
 * sentToSky and installed fields that the tests read. answer interprets a shell line against
 * files, so an image must have been uploaded before md5sum, test_bb_transport or artosyn_upgrade
 * can find it.
 */
package app.bridge;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.session.helpers.AbstractSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the AR8030 radio module's Linux over SSH, on 127.0.0.1 (host() gives "127.0.0.1:port"): takes the
 * root login, SCP uploads ("scp -t"), and a shell that answers md5sum, test_bb_transport -S, artosyn_upgrade, touch,
 * sync and reboot from the bytes it received. Every command is recorded in commands. Uploads whose number (from 1) is
 * in corruptUploads arrive with one byte changed. reboot, and touching /tmp/upgrade_flag.txt (which installs the
 * uploaded image first), drop the sessions and empty /tmp; the module is then not up (unreachable) for DOWN_MS.
 */
public final class RadioModuleSsh implements AutoCloseable {
    /**
     * How long up stays false after a reboot.
     */
    static final long DOWN_MS = 3000;
    /**
     * Synchronized because Shell and ScpSink threads append to it concurrently.
     */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public volatile boolean up = true;
    /**
     * Written on server threads and read by the test thread, hence volatile like the fields around
     * it.
     */
    public volatile int uploads;
    public volatile byte[] sentToSky;
    public volatile byte[] installed;
    /**
     * Set.of rejects a repeated number or a null, so each corrupt upload number is listed once.
     */
    private final Set<Integer> corruptUploads;
    private final SshServer server = SshServer.setUpDefaultServer();

    public RadioModuleSsh(Integer... corruptUploads) throws IOException {
        this.corruptUploads = Set.of(corruptUploads);
        server.setHost("127.0.0.1");
        // Port 0 lets the system pick a free port; host() reads the real one after start.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Any password is accepted, but only for the user root.
        server.setPasswordAuthenticator((user, password, session) -> "root".equals(user));
        server.setShellFactory(channel -> new Shell());
        // Every exec command becomes an ScpSink, which assumes it starts with "scp -t ".
        server.setCommandFactory((channel, command) -> new ScpSink(command));
        server.start();
    }

    public String host() {
        return "127.0.0.1:" + server.getPort();
    }

    @Override
    public void close() throws IOException {
        server.stop(true);
    }

    /** The shell's answer to one command line, or null for none. */
    private String answer(String line) throws IOException {
        commands.add(line);
        String[] words = line.trim().split("\\s+");
        // The file argument is the last word, e.g. "test_bb_transport -S /tmp/a.img" looks up
        // "/tmp/a.img"; null when the line has one word or the path was never stored.
        byte[] file = words.length > 1 ? files.get(words[words.length - 1]) : null;
        switch (words[0]) {
            case "md5sum":
                // Two spaces between hash and name, as md5sum prints.
                return file == null ? "md5sum: " + words[1] + ": No such file or directory" : md5(file) + "  " + words[1];
            case "test_bb_transport":
                if (file == null) return "open file failed";
                sentToSky = file;
                return "send file finished";
            case "artosyn_upgrade":
                if (file == null) return "open image failed";
                installed = file;
                return "Upgrade image done";
            case "touch":
                files.put(words[1], new byte[0]);
                // Touching the upgrade flag installs whatever is stored at the image path, or null
                // if nothing was uploaded there, then reboots.
                if (words[1].equals("/tmp/upgrade_flag.txt")) {
                    installed = files.get("/tmp/artosyn-upgrade-sirius-0.0.0.1.img");
                    reboot();
                }
                return null;
            case "reboot":
                reboot();
                return null;
            default:
                return null;
        }
    }

    private void reboot() throws IOException {
        up = false;
        // Uploads under /tmp are lost, so an image sent before a reboot no longer exists
        // afterwards.
        files.keySet().removeIf(path -> path.startsWith("/tmp/"));
        // Closing the active sessions drops every client connection, including the shell that sent
        // the command.
        for (AbstractSession session : server.getActiveSessions()) session.close(true);
        // up returns to true on a background thread, so the reachability probe sees the module
        // down and then up again.
        new Thread(() -> {
            try {
                Thread.sleep(DOWN_MS);
            } catch (InterruptedException ignored) {
            }
            up = true;
        }).start();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Common base for an SSHD Command: the server hands over the streams and exit callback through
     * the setters before start, and start returns at once while run works on its own thread.
     */
    private abstract static class Job implements Command {
        InputStream in;
        OutputStream out;
        ExitCallback exit;

        public void setInputStream(InputStream in) { this.in = in; }
        public void setOutputStream(OutputStream out) { this.out = out; }
        public void setErrorStream(OutputStream err) {}
        public void setExitCallback(ExitCallback exit) { this.exit = exit; }
        public void destroy(ChannelSession channel) {}

        public void start(ChannelSession channel, Environment env) {
            new Thread(() -> {
                try {
                    run();
                } catch (IOException ignored) {
                    // the session dropped
                }
                // Reached after a normal end or a dropped session alike, so the channel is always
                // told the command ended, with status 0.
                exit.onExit(0);
            }).start();
        }

        abstract void run() throws IOException;
    }

    /** A login shell on a terminal: prompt, echo of the typed line, then the answer. */
    private final class Shell extends Job {
        /**
         * Reads one byte at a time; CR or LF ends a line, and empty lines are skipped, so a CRLF
         * pair runs a command only once.
         */
        void run() throws IOException {
            write("root@sirius:~# ");
            StringBuilder line = new StringBuilder();
            for (int c; (c = in.read()) >= 0; ) {
                if (c == '\r' || c == '\n') {
                    if (line.length() == 0) continue;
                    write(line + "\r\n");
                    String answer = answer(line.toString());
                    line.setLength(0);
                    // After a reboot the session is already closed, so no answer or prompt is
                    // written.
                    if (!up) return;
                    write((answer == null ? "" : answer + "\r\n") + "root@sirius:~# ");
                } else {
                    line.append((char) c);
                }
            }
        }

        private void write(String text) throws IOException {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** "scp -t PATH": the sink side of one SCP copy. */
    private final class ScpSink extends Job {
        final String command;

        ScpSink(String command) {
            this.command = command;
        }

        /**
         * Sink side of SCP: ack with 0, read the "C0644 size name" header line, ack, read exactly
         * size bytes, consume the client's trailing 0, store the data, then ack the copy.
         */
        void run() throws IOException {
            commands.add(command);
            String path = command.substring("scp -t ".length());
            out.write(0);
            out.flush();
            StringBuilder header = new StringBuilder();
            for (int c; (c = in.read()) != '\n'; ) {
                if (c < 0) return;
                header.append((char) c);
            }
            // The size is the second field, e.g. "C0644 200000 ota.img" gives 200000.
            int size = Integer.parseInt(header.toString().split(" ")[1]);
            out.write(0);
            out.flush();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            while (received.size() < size) {
                int n = in.read(buffer, 0, Math.min(buffer.length, size - received.size()));
                if (n < 0) return;
                received.write(buffer, 0, n);
            }
            // Consumes the single 0 byte the client sends after the file data.
            in.read();
            byte[] data = received.toByteArray();
            // Uploads are numbered from 1; a listed upload has its middle byte XORed with 0x5A,
            // e.g. index 100000 of 200,000 bytes, which always changes that byte.
            if (corruptUploads.contains(++uploads)) data[data.length / 2] ^= 0x5A;
            files.put(path, data);
            out.write(0);
            out.flush();
        }
    }

    @Override
    public String toString() {
        // Hashes the installed image instead of printing its bytes, to keep assertion messages
        // short.
        return "commands " + commands + ", uploads " + uploads + ", files " + files.keySet() + ", installed "
                + (installed == null ? null : Arrays.hashCode(installed));
    }
}
