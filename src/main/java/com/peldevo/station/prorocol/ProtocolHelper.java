/*
 * Owns the shared state of the radio link and the order of its lifecycle. onStartReadData resets
 * everything through stop, then starts a one-second timer and, for the AR8020, two loop threads;
 * onDisconnect and onDestroy tear this down again. Two queues hand data between threads, each
 * guarded by its own monitor, with notify on offer and notifyAll on stop. The instance lock
 * serializes parsing, listener changes and lifecycle calls, and the frame buffer carries an
 * incomplete AR8030 frame from one parseData call to the next.
 */
package com.peldevo.station.prorocol;

import app.bridge.ProtocolReadLoop;
import app.bridge.ProtocolWriteLoop;
import app.bridge.WirelessStatusQueryTask;

import com.peldevo.station.log.Logger;
import com.peldevo.station.prorocol.bean.AppT;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;

/**
 * Façade of the radio protocol engine. Bytes read from the USB module come in through parseData: AR8030
 * frames are reassembled and handled at once by AR8030Utils, AR8020 data is queued for ProtocolReadLoop.
 * Outgoing bytes reach listeners through ProtocolListener.onWrite (AR8030Utils directly, AR8020 through
 * writeQueue and ProtocolWriteLoop).
 *
 * <p>An AR8030 frame, either way: 0xAA | payload length u32 LE | reqID u32 BE | msgID u32 BE | sta i32 BE |
 * 0xFF XOR bytes 0-16 | payload | 0xBB. Outgoing frames leave msgID and sta 0.
 */
public class ProtocolHelper {
    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, "ProtocolHelper", "normallogger");
    private static final long HEARTBEAT_MS = 1000;
    private static ProtocolHelper instance;

    /**
     * Volatile so that threads not holding the instance lock see stop clear it.
     */
    public volatile boolean running = false;
    public final LinkedList<byte[]> queue = new LinkedList<>();
    public final LinkedList<byte[]> writeQueue = new LinkedList<>();
    public final ArrayList<WeakReference<ProtocolListener>> listeners = new ArrayList<>();
    public DEVICE_TYPE target = DEVICE_TYPE.TYPE_8030;
    public DEVICE_TYPE deviceType = null;
    public final AR8030Utils ar8030Utils = new AR8030Utils(listeners);
    /**
     * Holds the bytes after the last complete AR8030 frame until more data arrives; stop empties
     * it.
     */
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private Timer timer;

    public static synchronized ProtocolHelper getInstance() {
        // Created lazily under the class lock. onDestroy clears instance under the same lock, so
        // the next call builds a fresh helper.
        if (instance == null) instance = new ProtocolHelper();
        return instance;
    }

    public synchronized void addListener(ProtocolListener listener) {
        for (WeakReference<ProtocolListener> ref : listeners) {
            // Identity check: adding the same listener twice keeps one entry.
            if (ref.get() == listener) return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    public synchronized void removeListener(ProtocolListener listener) {
        Iterator<WeakReference<ProtocolListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ProtocolListener held = iterator.next().get();
            // Also drops references whose listener was collected.
            if (held == null || held == listener) iterator.remove();
        }
    }

    /**
     * Called with each USB read; devTypeName is a DEVICE_TYPE constant name.
     */
    public synchronized void parseData(byte[] data, int length, String devTypeName) {
        if (DEVICE_TYPE.TYPE_8020.name().equals(devTypeName)) {
            // Copies the first length bytes so that later writes into data cannot change the
            // queued entry.
            byte[] copy = new byte[length];
            System.arraycopy(data, 0, copy, 0, length);
            synchronized (queue) {
                queue.offer(copy);
                queue.notify();
            }
            return;
        }
        frame.write(data, 0, length);
        byte[] bytes = frame.toByteArray();
        int start = 0;
        while (true) {
            while (start < bytes.length && bytes[start] != (byte) 0xAA) start++;
            // A header is 18 bytes, so a shorter tail after 0xAA waits for the next read.
            if (bytes.length - start < 18) break;
            byte check = (byte) 0xFF;
            for (int i = 0; i < 17; i++) check ^= bytes[start + i];
            long payloadLength = readLE(bytes, start + 1);
            // A wrong check byte or a length beyond UsbPacket.data.length means this 0xAA was not
            // a frame start, so the scan resumes one byte later.
            if (check != bytes[start + 17] || payloadLength > AR8030Utils.UsbPacket.data.length) {
                start++;
                continue;
            }
            int end = start + 18 + (int) payloadLength;
            // For example, start 0 and payload length 4 put the trailer at index 22, so 23 bytes
            // are needed; with fewer, the frame waits for the next read.
            if (end >= bytes.length) break;
            if (bytes[end] != (byte) 0xBB) {
                start++;
                continue;
            }
            byte[] payload = new byte[(int) payloadLength];
            System.arraycopy(bytes, start + 18, payload, 0, payload.length);
            AR8030Utils.UsbPacket packet = new AR8030Utils.UsbPacket(readBE(bytes, start + 5), payload.length, readBE(bytes, start + 9), readBE(bytes, start + 13), payload);
            // Errors are logged rather than thrown, so later frames in the buffer are still parsed
            // and the tail is still kept.
            try {
                ar8030Utils.dealWithUsbPacket(packet, false);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                logger.e("frame 0x" + Integer.toHexString(packet.reqID) + " not handled: " + e);
            }
            start = end + 1;
        }
        // Keeps only the bytes from start on. When no 0xAA remained, start equals bytes.length and
        // nothing is kept.
        frame.reset();
        frame.write(bytes, start, bytes.length - start);
    }

    /**
     * The USB module is open: starts the heartbeat and, for the AR8020, the read and write loops and the
     * status query.
     */
    public synchronized void onStartReadData(String devTypeName) {
        // stop first cancels any earlier timer and wakes old loops, so repeated opens don't stack
        // timers.
        stop();
        // valueOf throws IllegalArgumentException for a name that is not a DEVICE_TYPE constant,
        // and NullPointerException for null.
        deviceType = DEVICE_TYPE.valueOf(devTypeName);
        target = deviceType;
        running = true;
        timer = new Timer();
        timer.schedule(new HeartbeatTask(this), HEARTBEAT_MS, HEARTBEAT_MS);
        if (deviceType == DEVICE_TYPE.TYPE_8020) {
            new Thread(new ProtocolReadLoop(this)).start();
            new Thread(new ProtocolWriteLoop(this)).start();
            timer.schedule(new WirelessStatusQueryTask(this), HEARTBEAT_MS, HEARTBEAT_MS);
        }
    }

    public synchronized void onDisconnect(String devTypeName) {
        stop();
        deviceType = null;
    }

    public synchronized void onDestroy() {
        onDisconnect(null);
        ar8030Utils.commandExecutor.shutdown();
        ar8030Utils.notifyExecutor.shutdown();
        // This is the same class lock that getInstance holds as a static synchronized method.
        synchronized (ProtocolHelper.class) {
            if (instance == this) instance = null;
        }
    }

    private void stop() {
        running = false;
        if (timer != null) timer.cancel();
        timer = null;
        synchronized (queue) {
            queue.clear();
            // notifyAll wakes every waiter, not just one, so each can see that running is false.
            queue.notifyAll();
        }
        synchronized (writeQueue) {
            writeQueue.clear();
            writeQueue.notifyAll();
        }
        frame.reset();
    }

    /**
     * Queues bytes for ProtocolWriteLoop, which hands them to the listeners' onWrite.
     */
    public void sendBytes(byte[] data) {
        // Locks only writeQueue, not the helper, so it can be called while another thread holds
        // the instance lock.
        synchronized (writeQueue) {
            writeQueue.offer(data);
            writeQueue.notify();
        }
    }

    public void sendCommand(byte[] command) {
        sendBytes(command);
    }

    public void sendAppCtl(AppT app) {
        sendBytes(Fly.createCmdAppProtocol(app));
    }

    public void ar8030GetBandInfo(boolean remote) {
        ar8030Utils.sendCommand(0x0100000DL, new byte[0], 0, remote);
    }

    public void ar8030GetChannelInfo(boolean remote) {
        ar8030Utils.sendCommand(0x0100000AL, new byte[0], 0, remote);
    }

    public boolean ar8030StartPair() {
        return ar8030Utils.setPairing(0, true);
    }

    public boolean ar8030StopPair() {
        return ar8030Utils.setPairing(0, false);
    }

    public boolean ar8030IsPaired() {
        // Reports slot 0 only; isAnySlotPaired checks every slot.
        return ar8030Utils.pairedSlots[0];
    }

    public boolean isAnySlotPaired() {
        for (boolean paired : ar8030Utils.pairedSlots) {
            if (paired) return true;
        }
        return false;
    }

    /**
     * Two upper-case hex digits per value, e.g. {0x12, 0xAB} gives "12AB".
     */
    public static String convertIntsToHex(int[] values) {
        StringBuilder hex = new StringBuilder(values.length * 2);
        // value & 0xFF keeps the low byte, so 0x1FF and -1 both give "FF".
        for (int value : values) hex.append(String.format("%02X", value & 0xFF));
        return hex.toString();
    }

    private static long readLE(byte[] b, int at) {
        // Masking with 0xFFL stops sign extension: bytes 04 00 00 00 give 4. The long result keeps
        // lengths of 2^31 or more positive, so they fail the length check in parseData.
        return (b[at] & 0xFFL) | (b[at + 1] & 0xFFL) << 8 | (b[at + 2] & 0xFFL) << 16 | (b[at + 3] & 0xFFL) << 24;
    }

    private static int readBE(byte[] b, int at) {
        // The result is negative when the first byte is 0x80 or more.
        return (b[at] & 0xFF) << 24 | (b[at + 1] & 0xFF) << 16 | (b[at + 2] & 0xFF) << 8 | (b[at + 3] & 0xFF);
    }
}
