/*
 * When run, hands the packet's version to onVersion on each listener that the reader's manager
 * list still holds through a weak reference.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class VersionNotifier implements Runnable {

    public final McuReader reader;
    public final McuPacket            packet;

    public VersionNotifier(McuReader reader, McuPacket packet) {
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
            // Listeners whose references were cleared are skipped silently and stay in the list.
            if (listener != null) {
                listener.onVersion(packet.getVersion());
            }
        }
    }
}
