/*
 * Reports the outcome of a channel-mode setting to each reachable listener via onSetRadio with
 * RADIO_TYPE.CHANNEL_MODE, passing the stored result, the packet's sta code together with its
 * errorCodeToString text, and the stored remote flag.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SetChannelModeNotifier implements Runnable {
    public final boolean result;
    public final AR8030Utils.UsbPacket packet;
    public final boolean remote;
    public final AR8030Utils utils;

    public SetChannelModeNotifier(AR8030Utils utils, boolean result, AR8030Utils.UsbPacket packet, boolean remote) {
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
            // Only listeners still referenced get the call; result is sent as stored, not derived
            // from sta in this class.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onSetRadio(DEVICE_TYPE.TYPE_8030, RADIO_TYPE.CHANNEL_MODE, result, packet.sta, AR8030Utils.errorCodeToString(packet.sta), remote);
            }
        }
    }
}
