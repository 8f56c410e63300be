/*
 * The slot and AR8030Utils are fixed at construction, so an instance queued for later still
 * reports the slot it was built with. When run, it walks the listener list once, by index.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Tells each live listener that a link status read found the given slot of an 8030 device lost.
 */
public final class StatusLinkLostNotifier implements Runnable {
    public final int slot;
    public final AR8030Utils utils;

    public StatusLinkLostNotifier(AR8030Utils utils, int slot) {
        this.utils = utils;
        this.slot = slot;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // Null entries and references whose listener was collected are skipped but not
            // removed, so they are visited again by later notifiers.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onLinkLost(DEVICE_TYPE.TYPE_8030, this.slot);
            }
        }
    }
}
