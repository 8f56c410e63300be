/*
 * When run, reports the packet's error to onNACK on each listener that the reader's manager list
 * still holds through a weak reference.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class NackNotifier implements Runnable {

    public final McuReader reader;
    public final McuPacket            packet;

    public NackNotifier(McuReader reader, McuPacket packet) {
        this.reader = reader;
        this.packet  = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = reader.manager.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference ref = (WeakReference) listeners.get(i);
            McuManager.McuListener listener = (McuManager.McuListener) ref.get();
            // Cleared references return null; those slots are skipped, not removed, so the list
            // can keep dead entries.
            if (listener != null) {
                listener.onNACK(packet.getError());
            }
        }
    }
}
