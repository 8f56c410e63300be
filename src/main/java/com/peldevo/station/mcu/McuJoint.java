/*
 * Validates, splits and sizes raw MCU byte chunks using the two-byte McuPacket header. split cuts
 * off any bytes before the first header, and getLengthExpected reads the frame length once eight
 * bytes are present.
 */
package com.peldevo.station.mcu;

import com.peldevo.station.base.BaseJoint;

public class McuJoint extends BaseJoint {
    @Override
    public boolean isValid(byte[] source) {
        if (source == null || source.length == 0) return false;

        // A lone byte is checked only against the first header byte. Longer input must start with
        // the full header, and the bytes after it are not checked.
        if (source.length == 1 && source[0] != McuPacket.header[0]) {
            return false;
        }

        if (source.length == 2 && (source[0] != McuPacket.header[0] || source[1] != McuPacket.header[1])) {
            return false;
        }

        if (source.length >= 3 && (source[0] != McuPacket.header[0] || source[1] != McuPacket.header[1])) {
            return false;
        }

        return true;
    }

    @Override
    public byte[][] split(byte[] source) {
        if (source.length == 0) return new byte[][]{source};
        if (source[0] == McuPacket.header[0]) return new byte[][]{source};

        // Otherwise the first header pair splits the input into the bytes before it and the rest
        // starting at the header. A pair in the last two bytes is searched too.
        for (int i = 0; i < source.length - 1; i++) {
            if (source[i] == McuPacket.header[0] && source[i + 1] == McuPacket.header[1]) {
                // Example: [a, b, h0, h1, c] becomes [a, b] and [h0, h1, c]. The before part is
                // never empty, because input starting with the first header byte was already
                // returned whole.
                byte[] before = new byte[i];
                System.arraycopy(source, 0, before, 0, i);
                byte[] remain = new byte[source.length - i];
                System.arraycopy(source, i, remain, 0, source.length - i);
                return new byte[][]{before, remain};
            }
        }

        return new byte[][]{source};
    }

    @Override
    public int getLengthExpected(byte[] source) {
        if (source.length < 8) return -1;

        if (source[0] == McuPacket.header[0] && source[1] == McuPacket.header[1]) {
            int length = 0;

            // Bytes 4–5 hold a little-endian length: 0x10, 0x01 gives 272, so 280 bytes are
            // expected in total.
            length |= (source[5] & 0xff) << 8;
            length |= (source[4] & 0xff);

            return length + 8;
        }

        return -1;
    }
}
