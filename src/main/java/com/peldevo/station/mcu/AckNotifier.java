/*
 * When run, calls onACK, which carries no payload, on each listener in the reader's manager list
 * that its weak reference still holds.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AckNotifier implements Runnable {

    public final McuReader reader;

    public AckNotifier(McuReader reader) {
        this.reader = reader;
    }

    @Override
    public final void run() {
        ArrayList listeners = reader.manager.listeners;
        // Size is read once, so listeners added during the loop are not called on this run.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference ref = (WeakReference) listeners.get(i);
            McuManager.McuListener listener = (McuManager.McuListener) ref.get();
            if (listener != null) {
                listener.onACK();
            }
        }
    }
}
