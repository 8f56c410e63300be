/*
 * Computes a 16-bit checksum, starting from all ones, over a frame's bytes from index 1 through
 * length-3, leaving out the first byte and the last two; crcAccumulate folds in one byte per step.
 */
package com.galsatro.g48t;

public class CRCUtil {

    private static final short X25_INIT_CRC = -1;

    private static int crcAccumulate(byte b, int crc) {
        int tmp;
        tmp = (byte) (b ^ (byte) (crc & 0xff));
        tmp = (tmp ^ (tmp << 4)) & 0xff;
        return (short) (tmp >> 4) ^ ((short) ((crc & 0xffff) >> 8) ^ (short) (tmp << 8) ^ (short) (tmp << 3));
    }

    public static int crcCalculate(byte[] pBuffer) {
        int length = pBuffer.length;
        int crc = X25_INIT_CRC;
        int i = 1;
        // A buffer of three or fewer bytes skips the loop and returns -1. The result is never
        // masked, so it may carry sign bits above the low 16.
        while (i < length - 2) {
            crc = crcAccumulate(pBuffer[i], crc & 0xffff);
            i++;
        }
        return crc;
    }
}
