// Stand-in for the native AR8030 helper library (libar8030_helper_socket, started by
// com.galbedex.rcsdk.internal.JniMain.runMain): the service it runs on the local helper socket, in front of a
// radio that keeps its settings. Lines are "CMD_SOCKET_...|fields"; a SET_ command keeps its fields for the
// matching GET_ and is answered "...|1"; a GET_ (or any other command) is answered "...|1|kept fields", or
// "...|0" when nothing is kept for it. put() gives the radio's own readings (status, channels, link figures).
package standin.ar8030;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HelperSocketService {
    private final ServerSocket server;
    private final Map<String, String> kept = new ConcurrentHashMap<>();

    /** Listens on 127.0.0.1:port (the library's port is 50001). */
    public HelperSocketService(int port) throws IOException {
        server = new ServerSocket(port, 4, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::accept, "ar8030-helper-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Keeps the answer fields of a command, e.g. put("CMD_SOCKET_GET_STATUS", "0,2,0"). */
    public void put(String command, String... fields) {
        kept.put(command, String.join("|", fields));
    }

    public void close() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread t = new Thread(() -> serve(client), "ar8030-helper-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = c.getOutputStream();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.trim().isEmpty()) continue;
                int bar = line.indexOf('|');
                String command = bar < 0 ? line.trim() : line.substring(0, bar);
                String reply;
                if (command.contains("_SET_")) {
                    kept.put(command.replace("_SET_", "_GET_"), bar < 0 ? "" : line.substring(bar + 1));
                    reply = command + "|1";
                } else {
                    String fields = kept.get(command);
                    reply = fields == null ? command + "|0" : command + "|1" + (fields.isEmpty() ? "" : "|" + fields);
                }
                out.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
            // client gone
        }
    }
}
