/*
 * Each byte becomes two characters, high nibble first; for example, {0x0A, (byte) 0xF3} gives
 * "0AF3".
 */
package com.galbedex.android.usbserial.utils;

/**
 * Bytes as upper-case hex text, for logs.
 */
public class HexDump {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] array) {
        char[] out = new char[array.length * 2];
        for (int i = 0; i < array.length; i++) {
            // Masking after the shift drops the sign-extended bits of negative bytes.
            out[2 * i] = DIGITS[(array[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[array[i] & 0x0F];
        }
        return new String(out);
    }
}
