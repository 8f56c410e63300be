package com.ixbenex.Messages;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian message payload. put* appends at the write position; get* reads from index.
 * Reads past the bytes received return 0, which is how MAVLink 2 payloads with their trailing
 * zero bytes cut off are filled up again.
 */
public class MAVLinkPayload {
    public static final int MAX_PAYLOAD_SIZE = 255;

    public final ByteBuffer payload = ByteBuffer.allocate(MAX_PAYLOAD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
    public int index;

    /** Bytes written so far. */
    public int size() {
        return payload.position();
    }

    /** Bytes written without the trailing zeros (MAVLink 2 truncation); the first byte stays. */
    public int truncatedSize() {
        int n = size();
        while (n > 1 && payload.get(n - 1) == 0) {
            n--;
        }
        return n;
    }

    public void resetIndex() {
        index = 0;
    }

    private int next(int bytes) {
        int at = index;
        index += bytes;
        return at;
    }

    public byte getByte() {
        return payload.get(next(1));
    }

    public short getUnsignedByte() {
        return (short) (payload.get(next(1)) & 0xFF);
    }

    public short getShort() {
        return payload.getShort(next(2));
    }

    public int getUnsignedShort() {
        return payload.getShort(next(2)) & 0xFFFF;
    }

    public int getInt() {
        return payload.getInt(next(4));
    }

    public long getUnsignedInt() {
        return payload.getInt(next(4)) & 0xFFFFFFFFL;
    }

    /** Java has no unsigned 64-bit type: values above Long.MAX_VALUE come back negative. */
    public long getUnsignedLong() {
        return payload.getLong(next(8));
    }

    public float getFloat() {
        return payload.getFloat(next(4));
    }

    public void putByte(byte data) {
        payload.put(data);
    }

    public void putUnsignedByte(short data) {
        payload.put((byte) data);
    }

    public void putShort(short data) {
        payload.putShort(data);
    }

    public void putUnsignedShort(int data) {
        payload.putShort((short) data);
    }

    public void putInt(int data) {
        payload.putInt(data);
    }

    public void putUnsignedInt(long data) {
        payload.putInt((int) data);
    }

    public void putUnsignedLong(long data) {
        payload.putLong(data);
    }

    public void putFloat(float data) {
        payload.putFloat(data);
    }
}
