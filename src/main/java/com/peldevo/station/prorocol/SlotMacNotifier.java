/*
 * Passes a slot number and its MAC string to each reachable listener through onSlotMac with
 * TYPE_8030. Both values are fixed at construction, so a queued instance reports them as they were
 * when it was built.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SlotMacNotifier implements Runnable {
    public final String mac;
    public final int slot;
    public final AR8030Utils utils;

    public SlotMacNotifier(AR8030Utils utils, int slot, String mac) {
        this.utils = utils;
        this.slot = slot;
        this.mac = mac;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // A null entry or a reference whose listener was collected gets no call; the mac
            // string is forwarded as stored, without any check on it.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onSlotMac(DEVICE_TYPE.TYPE_8030, this.slot, this.mac);
            }
        }
    }
}
