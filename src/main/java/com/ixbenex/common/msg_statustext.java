/*
 * Maps the STATUSTEXT message to and from its 54-byte payload: a severity byte, 50 raw text bytes,
 * then id and chunk_seq only in MAVLink 2 frames. The text is held as bytes, and setText and
 * getText convert it to and from a UTF-8 string. toString shows the decoded form.
 */
package com.ixbenex.common;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * MAVLink message STATUSTEXT (253) from common.xml. Fields in wire order, extensions only in
 * MAVLink 2 frames.
 */
public class msg_statustext extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_STATUSTEXT = 253;
    public static final int MAVLINK_MSG_LENGTH = 54;
    private static final long serialVersionUID = MAVLINK_MSG_ID_STATUSTEXT;

    public short severity;
    /**
     * Stays 50 bytes long because setText always pads or cuts to 50, so pack and unpack move
     * exactly 50 text bytes.
     */
    private byte[] text = new byte[50];
    public int id;
    public short chunk_seq;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_STATUSTEXT;
        packet.payload.putUnsignedByte(severity);
        for (int i = 0; i < 50; i++) {
            packet.payload.putByte(i < text.length ? text[i] : (byte) 0);
        }
        if (isMavlink2) {
            packet.payload.putUnsignedShort(id);
            packet.payload.putUnsignedByte(chunk_seq);
        }
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        payload.resetIndex();
        this.severity = payload.getUnsignedByte();
        for (int i = 0; i < this.text.length; i++) {
            this.text[i] = payload.getByte();
        }
        if (isMavlink2) {
            this.id = payload.getUnsignedShort();
            this.chunk_seq = payload.getUnsignedByte();
        }
    }

    public msg_statustext() {
        msgid = MAVLINK_MSG_ID_STATUSTEXT;
    }

    public msg_statustext(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_STATUSTEXT;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    /** The text up to the first zero byte. */
    public String getText() {
        int n = 0;
        // With no zero byte, all 50 bytes are decoded. For example, after setText("ABC") bytes 3
        // to 49 are zero and this returns "ABC".
        while (n < text.length && text[n] != 0) {
            n++;
        }
        return new String(text, 0, n, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Sets the text (UTF-8, cut to 50 bytes, zero-filled). */
    public void setText(String s) {
        // A null s throws NullPointerException here. A multi-byte character cut at byte 50 leaves
        // a partial sequence, which getText decodes as the replacement character.
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        text = java.util.Arrays.copyOf(b, 50);
    }

    @Override
    public String toString() {
        return "MAVLINK_MSG_ID_STATUSTEXT - sysid:" + sysid + " compid:" + compid + " severity:" +
                severity + " text:" + getText() + " id:" + id + " chunk_seq:" + chunk_seq;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_STATUSTEXT";
    }
}
