/*
 * When run, passes the packet's Sbus config to onSbusConfig on each listener in the reader's
 * manager list whose weak reference is not yet cleared.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SbusConfigNotifier implements Runnable {

    public final McuReader reader;
    public final McuPacket            packet;

    public SbusConfigNotifier(McuReader reader, McuPacket packet) {
        this.reader = reader;
        this.packet  = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = reader.manager.listeners;
        // The size is fixed before the loop, so listeners added during delivery are not called
        // this time.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference ref = (WeakReference) listeners.get(i);
            McuManager.McuListener listener = (McuManager.McuListener) ref.get();
            if (listener != null) {
                listener.onSbusConfig(packet.getSbusConfig());
            }
        }
    }
}
