/*
 * Spawns a python3 relay that opens a raw pseudo-terminal, prints the slave path, then copies its
 * stdin to the master and the master's output to its stdout. send writes MCU frames into the
 * relay's stdin. A daemon thread reads the relay's stdout, finds each frame header and queues the
 * command id with the JSON text, which next matches by id. close kills the relay process.
 */
package com.peldevo.station.mcu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldevo.station.chuanyun.DevicePacket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the RC MCU: a pseudo-terminal pair (made by a python3 relay) whose slave path is given
 * to McuManager; this side speaks the MCU frames 'R' A5 | cmd LE | len LE | crc16 | JSON.
 */
final class McuStandIn implements AutoCloseable {
    /**
     * setraw keeps the line discipline from echoing or translating bytes, so binary frames pass
     * unchanged; an empty read of stdin ends the relay loop.
     */
    private static final String RELAY = "import os,pty,tty,select,sys\n"
            + "m,s=pty.openpty(); tty.setraw(s); print(os.ttyname(s),flush=True)\n"
            + "while True:\n"
            + " r=select.select([m,0],[],[])[0]\n"
            + " if 0 in r:\n"
            + "  d=os.read(0,4096)\n"
            + "  if not d: break\n"
            + "  os.write(m,d)\n"
            + " if m in r: os.write(1,os.read(m,4096))\n";
    final String path;
    private final Process relay;
    private final OutputStream toApp;
    private final LinkedBlockingQueue<Object[]> fromApp = new LinkedBlockingQueue<>();

    McuStandIn() throws IOException {
        relay = new ProcessBuilder("python3", "-c", RELAY).start();
        toApp = relay.getOutputStream();
        DataInputStream in = new DataInputStream(relay.getInputStream());
        StringBuilder line = new StringBuilder();
        // The first line the relay prints, flushed and ended by a newline, is the slave path;
        // everything after it is frame data.
        for (int c; (c = in.read()) != '\n'; ) line.append((char) c);
        path = line.toString();
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    // Bytes are dropped until an 'R' directly followed by 0xA5 is read; a wrong
                    // second byte discards both and the search starts again.
                    if (in.read() != 'R' || in.read() != 0xA5) continue;
                    // Both fields are little-endian; bytes 0x32 0x12 give 0x1232 = 4658.
                    int cmd = in.read() | in.read() << 8, len = in.read() | in.read() << 8;
                    // The two CRC bytes of the app's frames are skipped without being checked.
                    in.skipBytes(2);
                    byte[] payload = new byte[len];
                    in.readFully(payload);
                    fromApp.add(new Object[]{cmd, new String(payload, StandardCharsets.UTF_8)});
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    void send(int cmd, String json) throws IOException {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        byte[] crc = DevicePacket.crc16(payload, payload.length);
        // Command and length are each split into low byte then high byte, so both must fit in 16
        // bits.
        toApp.write(new byte[]{'R', (byte) 0xA5, (byte) cmd, (byte) (cmd >> 8), (byte) payload.length, (byte) (payload.length >> 8), crc[0], crc[1]});
        toApp.write(payload);
        toApp.flush();
    }

    /** The payload of the next frame with this command the app sends; other frames are skipped. */
    JSONObject next(int cmd) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Object[] frame = fromApp.poll(100, TimeUnit.MILLISECONDS);
            // Frames with other ids are taken off the queue and dropped, so a later call cannot
            // see them.
            if (frame != null && (int) frame[0] == cmd) return JSON.parseObject((String) frame[1]);
        }
        throw new AssertionError("no frame " + cmd + " from the app");
    }

    @Override
    public void close() {
        relay.destroy();
    }
}
