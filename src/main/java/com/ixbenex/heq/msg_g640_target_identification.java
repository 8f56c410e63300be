/*
 * Wraps message id 362 with an empty payload. pack sends only the header ids and the message id,
 * and unpack reads nothing. The packet constructor copies sysid, compid and the frame version, so
 * a received report keeps its sender.
 */
package com.ixbenex.heq;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Messages.MAVLinkPayload;

/**
 * Target identification report of the G640 gimbal camera (project message 362). Receivers only
 * check its id, so it carries no fields here.
 */
public class msg_g640_target_identification extends MAVLinkMessage {
    public static final int MAVLINK_MSG_ID_G640_TARGET_IDENTIFICATION = 362;
    /**
     * Zero, so pack creates a packet whose payload holds no bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 0;
    private static final long serialVersionUID = MAVLINK_MSG_ID_G640_TARGET_IDENTIFICATION;

    @Override
    public MAVLinkPacket pack() {
        MAVLinkPacket packet = new MAVLinkPacket(MAVLINK_MSG_LENGTH, isMavlink2);
        packet.sysid = sysid;
        packet.compid = compid;
        packet.msgid = MAVLINK_MSG_ID_G640_TARGET_IDENTIFICATION;
        return packet;
    }

    @Override
    public void unpack(MAVLinkPayload payload) {
        // Only resets the read position, since with no fields there is nothing to decode.
        payload.resetIndex();
    }

    public msg_g640_target_identification() {
        msgid = MAVLINK_MSG_ID_G640_TARGET_IDENTIFICATION;
    }

    public msg_g640_target_identification(MAVLinkPacket mavLinkPacket) {
        msgid = MAVLINK_MSG_ID_G640_TARGET_IDENTIFICATION;
        sysid = mavLinkPacket.sysid;
        compid = mavLinkPacket.compid;
        isMavlink2 = mavLinkPacket.isMavlink2;
        unpack(mavLinkPacket.payload);
    }

    @Override
    public String toString() {
        // Shows just the sender ids, as there are no fields to print.
        return "MAVLINK_MSG_ID_G640_TARGET_IDENTIFICATION - sysid:" + sysid + " compid:" + compid;
    }

    @Override
    public String name() {
        return "MAVLINK_MSG_ID_G640_TARGET_IDENTIFICATION";
    }
}
