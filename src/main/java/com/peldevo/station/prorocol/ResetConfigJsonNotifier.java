/*
 * Reports the outcome of a config-json reset to each reachable listener, turning the packet status
 * into a boolean and forwarding the stored remote flag with TYPE_8030.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ResetConfigJsonNotifier implements Runnable {
    public final AR8030Utils.UsbPacket packet;
    public final boolean remote;
    public final AR8030Utils utils;

    public ResetConfigJsonNotifier(AR8030Utils utils, AR8030Utils.UsbPacket packet, boolean remote) {
        this.utils = utils;
        this.packet = packet;
        this.remote = remote;
    }

    @Override
    public final void run() {
        ArrayList listeners = utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // Success is derived from the status code alone: sta 0 gives true, and any other
            // value, for example 5, gives false.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onResetConfigJson(packet.sta == 0, DEVICE_TYPE.TYPE_8030, remote);
            }
        }
    }
}
