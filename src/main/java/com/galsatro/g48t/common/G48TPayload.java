package com.galsatro.g48t.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Body of a G48T frame, little-endian like the frame header and CRC. Writers append at the buffer's
 * position (size() is the count written); readers use their own index, so a received body is read
 * from the start after being filled.
 */
public class G48TPayload {
    /** Room for the largest download-channel body (two-byte length, media packets up to 64 000 bytes). */
    public static final int MAX_PAYLOAD_SIZE = 0xFFFF;

    public final ByteBuffer payload = ByteBuffer.allocate(MAX_PAYLOAD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
    private int index;

    public int size() {
        return payload.position();
    }

    /** The bytes written so far. */
    public ByteBuffer getData() {
        return ByteBuffer.wrap(Arrays.copyOf(payload.array(), size())).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void resetIndex() {
        index = 0;
    }

    public byte getByte() {
        return payload.get(index++);
    }

    public short getUnsignedByte() {
        return (short) (getByte() & 0xFF);
    }

    public short getShort() {
        short v = payload.getShort(index);
        index += 2;
        return v;
    }

    public int getUnsignedShort() {
        return getShort() & 0xFFFF;
    }

    public int getInt() {
        int v = payload.getInt(index);
        index += 4;
        return v;
    }

    public long getUnsignedInt() {
        return getInt() & 0xFFFFFFFFL;
    }

    public long getLong() {
        long v = payload.getLong(index);
        index += 8;
        return v;
    }

    public void putByte(byte v) {
        payload.put(v);
    }

    public void putUnsignedByte(short v) {
        payload.put((byte) v);
    }

    public void putShort(short v) {
        payload.putShort(v);
    }

    public void putUnsignedShort(int v) {
        payload.putShort((short) v);
    }

    public void putInt(int v) {
        payload.putInt(v);
    }

    public void putUnsignedInt(long v) {
        payload.putInt((int) v);
    }

    public void putLong(long v) {
        payload.putLong(v);
    }

    public void putUnsignedLong(long v) {
        payload.putLong(v);
    }
}
