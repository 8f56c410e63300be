/*
 * Delivers one SysInfo8030 result to each reachable listener through onReadCmd with TYPE_8030,
 * passing along the remote flag that was fixed when the instance was built.
 */
package com.peldevo.station.prorocol;

import com.peldevo.station.prorocol.bean.SysInfo8030;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ReadSysInfoNotifier implements Runnable {
    public final SysInfo8030 info;
    public final AR8030Utils utils;
    /**
     * Handed unchanged to each listener as the third onReadCmd argument.
     */
    public final boolean remote;

    public ReadSysInfoNotifier(AR8030Utils utils, SysInfo8030 info, boolean remote) {
        this.utils = utils;
        this.info = info;
        this.remote = remote;
    }

    @Override
    public final void run() {
        ArrayList listeners = utils.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference weakReference = (WeakReference) listeners.get(i);
            // A null entry or a cleared reference is skipped; the list is read by index up to the
            // size taken before the loop.
            if (!(weakReference == null || weakReference.get() == null)) {
                ((ProtocolListener) weakReference.get()).onReadCmd(info, DEVICE_TYPE.TYPE_8030, remote);
            }
        }
    }
}
