/*
 * Wraps one passthrough payload with its slot, port and length. Its 4096-byte buffer comes from a
 * static pool seeded with ten arrays, and a new array is made when the pool is empty.
 * releaseDataArray zeroes the buffer, returns it to the pool while fewer than ten are waiting, and
 * then sets data to null.
 */
package com.peldevo.station.prorocol.bean;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PassthroughData8030 extends BaseFlyPacket {
    public int length;
    int slot;
    public int port;
    public byte[] data;

    // 4KB buffer size
    private static final int BUFFER_SIZE = 4096;
    // Buffer pool parameters
    private static final int POOL_SIZE = 10;
    private static final ConcurrentLinkedQueue<byte[]> dataPool = new ConcurrentLinkedQueue<>();

    // Initialize data pool
    static {
        for (int i = 0; i < POOL_SIZE; i++) {
            dataPool.offer(new byte[BUFFER_SIZE]);
        }
    }

    // Private constructor, only for factory methods
    private PassthroughData8030(int slot, int length, int port) {
        this.slot = slot;
        this.length = length;
        this.port = port;
        this.data = acquireDataArray();
    }

    // Acquire data array from the pool
    private static byte[] acquireDataArray() {
        byte[] array = dataPool.poll();
        if (array != null) {
            return array;
        } else {
            return new byte[BUFFER_SIZE];
        }
    }

    public static PassthroughData8030 createWithData(int slot, int length, int port, byte[] sourceData) {
        PassthroughData8030 instance = new PassthroughData8030(slot, length, port);
        // Copies only when the source is non-null and the length is 1 to 4096; otherwise the
        // buffer stays zeroed while length keeps the requested value, so a length of 5000 gives a
        // blank 4096-byte buffer. A source shorter than length makes arraycopy throw.
        if (sourceData != null && length > 0 && length <= instance.data.length) {
            System.arraycopy(sourceData, 0, instance.data, 0, length);
        }
        return instance;
    }

    public void releaseDataArray() {
        if (data != null) {
            if (dataPool.size() < POOL_SIZE) {
                // Zeroing before pooling keeps an earlier payload from showing past the end of a
                // later, shorter copy.
                Arrays.fill(data, (byte) 0);
                dataPool.offer(data);
            }
            data = null;
        }
    }

    @Override
    public String toString() {
        return "PassthroughData8030{" +
                "length=" + length +
                ", slot=" + slot +
                ", port=" + port +
                "} " + super.toString();
    }
}
