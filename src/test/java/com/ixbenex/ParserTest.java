/*
 * Round-trips MAVLink messages through pack, encodePacket and the byte-at-a-time Parser, whose
 * listener adds each decoded message to a shared list. One test checks that a MAVLink 1 and a
 * MAVLink 2 frame each decode back to the same class, version flag and text. The other checks that
 * a frame with a corrupted checksum yields nothing, and that a good frame sent after it still
 * parses.
 */
package com.ixbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.common.msg_command_long;
import com.ixbenex.common.msg_param_set;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ParserTest {
    /**
     * JUnit builds a fresh test instance for each test method, so this list and the parser start
     * empty in every test.
     */
    private final List<MAVLinkMessage> received = new ArrayList<>();
    private final Parser parser = new Parser();

    {
        parser.setListener(received::add);
    }

    private void feed(byte[] frame) {
        for (byte b : frame) {
            parser.mavlink_parse_char(b);
        }
    }

    private static msg_param_set paramSet(boolean mavlink2) {
        msg_param_set msg = new msg_param_set();
        msg.isMavlink2 = mavlink2;
        msg.sysid = 255;
        msg.compid = 190;
        msg.target_system = 1;
        msg.setParam_Id("RTL_RETURN_ALT");
        msg.param_type = 9;
        msg.param_value = 60.5f;
        return msg;
    }

    @Test
    public void packedMessageIsParsedBackFromMavlink1AndMavlink2Frames() {
        msg_command_long command = new msg_command_long();
        command.isMavlink2 = true;
        command.sysid = 255;
        command.compid = 190;
        command.target_system = 1;
        command.command = 400;
        command.param1 = 1f;
        command.param7 = -2.5f;
        MAVLinkMessage[] sent = {paramSet(false), command};
        for (MAVLinkMessage msg : sent) {
            byte[] frame = msg.pack().encodePacket();
            // 0xFE is the MAVLink 1 start byte and 0xFD the MAVLink 2 one; the & 0xFF turns the
            // signed byte into 0..255 so it can equal the int.
            assertEquals(msg.isMavlink2 ? 0xFD : 0xFE, frame[0] & 0xFF);
            // Cleared for each frame so the size check counts only what this frame produced.
            received.clear();
            feed(frame);
            assertEquals(1, received.size());
            MAVLinkMessage back = received.get(0);
            assertEquals(msg.getClass(), back.getClass());
            assertEquals(msg.isMavlink2, back.isMavlink2);
            assertEquals(msg.toString(), back.toString());
        }
        // MAVLink 2 drops the zero tail of COMMAND_LONG (target_component, confirmation).
        assertEquals(10 + 31 + 2, command.pack().encodePacket().length);
    }

    @Test
    public void frameWithWrongCrcIsDropped() {
        byte[] frame = paramSet(true).pack().encodePacket();
        // Flipping bits in the last byte, the high CRC byte of an unsigned MAVLink 2 frame, makes
        // the checksum mismatch without changing the length.
        frame[frame.length - 1] ^= 0x55;
        feed(frame);
        assertTrue(received.isEmpty());
        // A good frame right after the bad one shows that the parser resumes after dropping it.
        feed(paramSet(true).pack().encodePacket());
        assertEquals(1, received.size());
    }
}
