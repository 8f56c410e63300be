/*
 * Runnable that tells every listener still reachable through the reader's manager that an OS
 * shutdown was signalled. Cleared weak references are ignored.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ShutdownNotifier implements Runnable {
    public final McuReader owner;

    public ShutdownNotifier(McuReader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrayList<WeakReference<McuManager.McuListener>> listeners = owner.manager.listeners;
        // The list is walked by index over a size read up front. No packet is involved; the call
        // itself is the whole message.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            WeakReference<McuManager.McuListener> ref = listeners.get(i);
            McuManager.McuListener listener = ref.get();
            if (listener != null) {
                listener.onShutdownOs();
            }
        }
    }
}
