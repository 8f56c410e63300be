/*
 * Reports the outcome of a channel setting to each reachable listener via onSetRadio with
 * RADIO_TYPE.CHANNEL, passing the stored result flag, the packet's raw sta code with its
 * errorCodeToString text, and the remote flag fixed at construction.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SetChannelNotifier implements Runnable {
    public final boolean result;
    public final AR8030Utils.UsbPacket packet;
    public final boolean remote;
    public final AR8030Utils utils;

    public SetChannelNotifier(AR8030Utils utils, boolean result, AR8030Utils.UsbPacket packet, boolean remote) {
        this.utils = utils;
        this.result = result;
        this.packet = packet;
        this.remote = remote;
    }

    @Override
    public final void run() {
        ArrayList listeners = utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // Null or collected entries are skipped and stay in the list; result is forwarded
            // unchanged rather than read from sta.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onSetRadio(DEVICE_TYPE.TYPE_8030, RADIO_TYPE.CHANNEL, result, packet.sta, AR8030Utils.errorCodeToString(packet.sta), remote);
            }
        }
    }
}
