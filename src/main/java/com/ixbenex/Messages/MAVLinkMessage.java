package com.ixbenex.Messages;

import com.ixbenex.MAVLinkPacket;

import java.io.Serializable;

/**
 * Base of every message class: the header ids it is sent with or was received with, and the
 * conversion to and from a packet payload.
 */
public abstract class MAVLinkMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public int sysid;
    public int compid;
    public int msgid;
    /**
     * Send as a MAVLink 2 frame (and carry extension fields); received messages copy it from the
     * frame.
     */
    public boolean isMavlink2;

    public abstract MAVLinkPacket pack();

    public abstract void unpack(MAVLinkPayload payload);

    public abstract String name();
}
