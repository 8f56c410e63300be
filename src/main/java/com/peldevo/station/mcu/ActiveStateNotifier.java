/*
 * When run, passes the packet's active state to onActiveState on each listener in the reader's
 * manager list that its weak reference still holds.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ActiveStateNotifier implements Runnable {

    public final McuReader reader;
    public final McuPacket            packet;

    public ActiveStateNotifier(McuReader reader, McuPacket packet) {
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
            // A collected listener yields null and is skipped but stays in the list;
            // getActiveState is called again for each live listener.
            if (listener != null) {
                listener.onActiveState(packet.getActiveState());
            }
        }
    }
}
