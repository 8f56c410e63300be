/*
 * Tells every listener still reachable in the AR8030Utils weak-reference list that pairing
 * succeeded on the stored slot, with TYPE_8030 as the device type.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PairSuccessNotifier implements Runnable {
    public final int slot;
    public final AR8030Utils utils;

    public PairSuccessNotifier(AR8030Utils utils, int slot) {
        this.utils = utils;
        this.slot = slot;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // Null entries and references whose listener was collected are skipped but left in the
            // list, so its size is unchanged by this run.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onPairSuccess(DEVICE_TYPE.TYPE_8030, this.slot);
            }
        }
    }
}
