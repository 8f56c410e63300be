// Stand-in for the network input of the video players the app embeds (the fpvplayer ffmpeg/ijk players and
// EasyPlayer's RTSP client): a minimal RTSP client that pulls one stream over TCP (interleaved RTP) and hands on
// the RTP payloads (compressed frames). It decodes and draws nothing.
package standin.video;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Connects over TCP and sends DESCRIBE, then SETUP on the first non-wildcard control track with
 * interleaved transport, then PLAY, and passes each channel-0 RTP payload to the sink. Unlike the
 * ffmpeg-based players it stands in for, it never tries UDP transport and sends only Basic
 * credentials, never Digest.
 */
public class RtspSource {
    public interface Sink {
        void onOpen();

        void onFrame(byte[] data, int size);

        void onClose();
    }

    private final String url;
    private final String auth;
    private final Sink sink;
    private volatile Socket socket;
    private volatile boolean running;
    private int cseq;

    public RtspSource(String url, String user, String password, Sink sink) {
        this.url = url;
        this.auth = user == null || user.isEmpty() ? null
                : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.sink = sink;
    }

    public void start() {
        running = true;
        Thread t = new Thread(this::run, "rtsp " + url);
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        running = false;
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    private void run() {
        boolean opened = false;
        try {
            URI uri = URI.create(url);
            Socket s = new Socket();
            socket = s;
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 554), 3000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Map<String, String> describe = request(in, out, "DESCRIBE", url, "Accept: application/sdp\r\n");
            String track = url;
            for (String line : describe.getOrDefault("", "").split("\r?\n")) {
                if (line.startsWith("a=control:") && !line.endsWith("*")) {
                    String c = line.substring(10).trim();
                    track = c.startsWith("rtsp://") ? c : url + (url.endsWith("/") ? "" : "/") + c;
                    break;
                }
            }
            Map<String, String> setup = request(in, out, "SETUP", track, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n");
            String session = setup.getOrDefault("session", "").split(";")[0];
            request(in, out, "PLAY", url, "Session: " + session + "\r\n");
            opened = true;
            sink.onOpen();
            while (running) {
                int b = in.read();
                if (b < 0) break;
                if (b != '$') {
                    skipLine(in);
                    continue;
                }
                int channel = in.readUnsignedByte();
                byte[] packet = new byte[in.readUnsignedShort()];
                in.readFully(packet);
                if (channel != 0 || packet.length < 12) continue;
                int offset = 12 + 4 * (packet[0] & 0x0F);
                if ((packet[0] & 0x10) != 0 && packet.length >= offset + 4) {
                    offset += 4 + 4 * (((packet[offset + 2] & 0xFF) << 8) | (packet[offset + 3] & 0xFF));
                }
                if (offset >= packet.length) continue;
                byte[] payload = new byte[packet.length - offset];
                System.arraycopy(packet, offset, payload, 0, payload.length);
                sink.onFrame(payload, payload.length);
            }
        } catch (Exception ignored) {
            // connection refused, closed or not RTSP
        } finally {
            stop();
            // A failure before PLAY succeeds reaches the sink through no callback at all, whereas
            // ijkplayer reports such failures through its error listener.
            if (opened) sink.onClose();
        }
    }

    /** Sends one request and reads the answer: headers lower-cased, the body under "". */
    private Map<String, String> request(DataInputStream in, OutputStream out, String method, String target, String headers) throws IOException {
        String text = method + " " + target + " RTSP/1.0\r\nCSeq: " + (++cseq) + "\r\n" + headers
                + (auth == null ? "" : "Authorization: " + auth + "\r\n") + "\r\n";
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
        String status = readLine(in);
        if (!status.contains(" 200")) throw new IOException(method + ": " + status);
        Map<String, String> answer = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) answer.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        byte[] body = new byte[Integer.parseInt(answer.getOrDefault("content-length", "0"))];
        in.readFully(body);
        answer.put("", new String(body, StandardCharsets.UTF_8));
        return answer;
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) if (b != '\r') sb.append((char) b);
        return sb.toString();
    }

    private static void skipLine(DataInputStream in) throws IOException {
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            // an RTSP message between RTP packets
        }
    }
}
