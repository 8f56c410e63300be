/*
 * Tells each reachable listener that setting the config json failed, by calling onSetConfigJson
 * with false, TYPE_8030 and the stored remote flag. No packet or status code is carried, so
 * listeners get no error detail from this path.
 */
package com.peldevo.station.prorocol;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SetConfigJsonFailNotifier implements Runnable {
    public final AR8030Utils utils;
    public final boolean remote;

    public SetConfigJsonFailNotifier(AR8030Utils utils, boolean remote) {
        this.utils = utils;
        this.remote = remote;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // Entries that are null or whose listener was collected are passed over without
            // removal.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onSetConfigJson(false, DEVICE_TYPE.TYPE_8030, this.remote);
            }
        }
    }
}
