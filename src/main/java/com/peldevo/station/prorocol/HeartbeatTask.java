/*
 * Sends one command each time the timer fires, chosen by the helper's device type: a chip-id
 * request for TYPE_8020, and for TYPE_8030 either a four-byte zero frame when any slot is paired
 * or a status request built from AR8030Utils.slotCount otherwise. Any other device type, or a null
 * one, sends nothing.
 */
package com.peldevo.station.prorocol;

import java.util.Arrays;
import java.util.TimerTask;

public final class HeartbeatTask extends TimerTask {
    public final ProtocolHelper helper;

    public HeartbeatTask(ProtocolHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        DEVICE_TYPE deviceType = helper.deviceType;
        if (deviceType == DEVICE_TYPE.TYPE_8020) {
            byte[] command = Fly.createCmdGetChipId();
            int length = command.length;
            helper.sendCommand(command);
        } else if (deviceType == DEVICE_TYPE.TYPE_8030) {
            if (helper.isAnySlotPaired()) {
                AR8030Utils ar8030Utils = this.helper.ar8030Utils;
                // zero-filled 4-byte payload
                byte[] payload = new byte[4];
                Arrays.fill(payload, (byte) 0);
                ar8030Utils.sendFrame(16777323L, payload, 4);
                // Returning here keeps a paired device from also being sent the status frame
                // below.
                return;
            }
            AR8030Utils ar8030Utils = this.helper.ar8030Utils;
            byte[] buildGetStatus = ar8030Utils.buildGetStatus(AR8030Utils.slotCount);
            ar8030Utils.sendFrame(16777216L, buildGetStatus, buildGetStatus.length);
        }
    }
}
