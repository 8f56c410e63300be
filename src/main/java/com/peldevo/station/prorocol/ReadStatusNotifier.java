/*
 * Delivers one GetStatus8030 result to each reachable listener through onReadCmd, tagged
 * TYPE_8030. The last argument is always false here, unlike ReadSysInfoNotifier, which passes its
 * stored flag.
 */
package com.peldevo.station.prorocol;

import com.peldevo.station.prorocol.bean.GetStatus8030;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ReadStatusNotifier implements Runnable {
    public final GetStatus8030 status;
    public final AR8030Utils utils;

    public ReadStatusNotifier(AR8030Utils utils, GetStatus8030 status) {
        this.utils = utils;
        this.status = status;
    }

    @Override
    public final void run() {
        ArrayList listeners = utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // Entries that are null or whose listener has been collected get no call and stay in
            // the list.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onReadCmd(status, DEVICE_TYPE.TYPE_8030, false);
            }
        }
    }
}
