/*
 * Builds one frame at a time in a fixed buffer, where count is the number of bytes stored and
 * frameLength the number the frame needs. Bytes are skipped until a start byte arrives, and the
 * length byte then fixes the size. Once the frame is complete, decode checks the CRC and copies
 * the payload. A valid packet reaches the listener only if its id maps to a known message class.
 */
package com.ixbenex;

import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.minimal.CRC;

/**
 * Reads MAVLink 1 and 2 frames one byte at a time and hands each decoded message to the listener.
 * Frames with a wrong CRC or an unknown message id are dropped.
 */
public class Parser {
    public interface OnPacketReceiveListener {
        void onPacketReceive(MAVLinkMessage msg);
    }

    private static final int SIGNATURE_LENGTH = 13;
    private static final int FLAG_SIGNED = 0x01;

    private OnPacketReceiveListener listener;
    /**
     * Room for the largest frame: a 10-byte MAVLink 2 header, a payload of up to 255 bytes, a
     * 2-byte CRC and a 13-byte signature.
     */
    private final byte[] frame = new byte[10 + 255 + 2 + SIGNATURE_LENGTH];
    private int count;
    private int frameLength;

    public void setListener(OnPacketReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the next byte (sign-extended values are fine). Returns the packet once a frame is
     * complete and valid, else null.
     */
    public MAVLinkPacket mavlink_parse_char(int c) {
        // Keeps the low 8 bits, so -2 passed as a signed byte becomes 0xFE.
        c &= 0xFF;
        if (count == 0 && c != MAVLinkPacket.MAVLINK_STX_MAVLINK1 && c != MAVLinkPacket.MAVLINK_STX_MAVLINK2) {
            return null;
        }
        frame[count++] = (byte) c;
        boolean v2 = (frame[0] & 0xFF) == MAVLinkPacket.MAVLINK_STX_MAVLINK2;
        // The second byte is the payload length; for example a MAVLink 1 frame with len 9 needs 6
        // + 9 + 2 = 17 bytes.
        if (count == 2) {
            // header + payload + CRC
            frameLength = (v2 ? 10 : 6) + c + 2;
        } else if (count == 3 && v2 && (c & FLAG_SIGNED) != 0) {
            // The third byte of a MAVLink 2 frame holds the incompat flags; when the signed bit is
            // set, the trailing signature is read as well but not checked.
            frameLength += SIGNATURE_LENGTH;
        }
        // count < 3 covers the first byte, when frameLength still holds the previous frame's
        // value.
        if (count < 3 || count < frameLength) {
            return null;
        }
        // Reset before decoding, so that after a bad CRC the next start byte begins a new frame.
        count = 0;
        MAVLinkPacket packet = decode(v2);
        if (packet != null && listener != null) {
            MAVLinkMessage msg = packet.unpack();
            if (msg != null) {
                listener.onPacketReceive(msg);
            }
        }
        return packet;
    }

    private MAVLinkPacket decode(boolean v2) {
        int len = frame[1] & 0xFF;
        int header = v2 ? 10 : 6;
        MAVLinkPacket packet = new MAVLinkPacket(len, v2);
        int i = 2;
        if (v2) {
            packet.incompatFlags = frame[i++] & 0xFF;
            packet.compatFlags = frame[i++] & 0xFF;
        }
        packet.seq = frame[i++] & 0xFF;
        packet.sysid = frame[i++] & 0xFF;
        packet.compid = frame[i++] & 0xFF;
        packet.msgid = frame[i++] & 0xFF;
        if (v2) {
            packet.msgid |= (frame[i++] & 0xFF) << 8 | (frame[i] & 0xFF) << 16;
        }
        CRC crc = MAVLinkPacket.checksum(frame, header + len);
        // A false result from finish_checksum rejects the frame, just as a CRC byte mismatch does.
        if (!crc.finish_checksum(packet.msgid)
                || crc.getLSB() != (frame[header + len] & 0xFF)
                || crc.getMSB() != (frame[header + len + 1] & 0xFF)) {
            return null;
        }
        // Only len bytes are copied; later reads past them get 0, which refills truncated MAVLink
        // 2 payloads.
        for (int k = 0; k < len; k++) {
            packet.payload.putByte(frame[header + k]);
        }
        return packet;
    }
}
