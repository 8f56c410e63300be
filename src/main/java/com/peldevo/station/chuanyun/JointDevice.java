/*
 * Frame helper for the device byte stream. It checks that a buffer starts with the two
 * DevicePacket.magic bytes, works out a frame's full length from its header, and cuts off any
 * bytes that come before a frame start.
 */
package com.peldevo.station.chuanyun;

import com.peldevo.station.base.BaseJoint;

public class JointDevice extends BaseJoint {

    @Override
    public int getLengthExpected(byte[] data) {
        if (data.length < 8) return -1;
        if (data[0] != DevicePacket.magic[0] ||
                data[1] != DevicePacket.magic[1]) return -1;

        // Length is 8 plus a 16-bit count with byte 4 as the low byte and byte 5 as the high byte,
        // so bytes 4 and 5 of 0x10 and 0x01 give 8 + 272 = 280.
        return 8 + ((data[5] & 0xff) << 8 | data[4] & 0xff);
    }

    @Override
    public boolean isValid(byte[] data) {
        // A one-byte buffer equal to magic[0] passes, because it may be the start of a frame.
        if (data == null || data.length == 0) return false;
        if (data.length == 1 &&
                data[0] != DevicePacket.magic[0]) return false;
        if (data.length == 2 &&
                (data[0] != DevicePacket.magic[0] ||
                        data[1] != DevicePacket.magic[1])) return false;
        if (data.length >= 3 &&
                (data[0] != DevicePacket.magic[0] ||
                        data[1] != DevicePacket.magic[1])) return false;
        return true;
    }

    @Override
    public byte[][] split(byte[] data) {
        if (data.length == 0) return new byte[][]{data};
        if (data[0] == DevicePacket.magic[0]) return new byte[][]{data};
        // Leading bytes before the first magic pair go to left, and right starts at the pair. A
        // pair in the last two bytes is searched too.
        for (int i = 0; i < data.length - 1; i++) {
            if (data[i] == DevicePacket.magic[0] &&
                    data[i + 1] == DevicePacket.magic[1]) {
                byte[] left = new byte[i];
                System.arraycopy(data, 0, left, 0, i);
                byte[] right = new byte[data.length - i];
                System.arraycopy(data, i, right, 0, data.length - i);
                return new byte[][]{left, right};
            }
        }
        return new byte[][]{data};
    }

}
