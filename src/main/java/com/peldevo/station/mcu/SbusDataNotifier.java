/*
 * When run, delivers the packet's Sbus data to onSbusData on every listener still reachable in the
 * reader's manager list of weak references.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SbusDataNotifier implements Runnable {

    public final McuReader reader;
    public final McuPacket            packet;

    public SbusDataNotifier(McuReader reader, McuPacket packet) {
        this.reader = reader;
        this.packet  = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = reader.manager.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference ref = (WeakReference) listeners.get(i);
            // A null from get means the listener was collected and it is skipped; getSbusData is
            // called once per live listener.
            McuManager.McuListener listener = (McuManager.McuListener) ref.get();
            if (listener != null) {
                listener.onSbusData(packet.getSbusData());
            }
        }
    }
}
