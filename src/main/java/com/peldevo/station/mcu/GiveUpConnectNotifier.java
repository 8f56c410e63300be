/*
 * Runnable, built from the reconnect listener, that tells each live listener of its manager that
 * reconnecting has been given up. Cleared weak references are skipped.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReconnectListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class GiveUpConnectNotifier implements Runnable {
    public final McuReconnectListener owner;

    public GiveUpConnectNotifier(McuReconnectListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ArrayList<WeakReference<McuManager.McuListener>> listeners = owner.manager.listeners;
        // The size is taken once before the loop, so a listener added while the loop runs is not
        // called in this pass.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            WeakReference<McuManager.McuListener> ref = listeners.get(i);
            McuManager.McuListener listener = ref.get();
            if (listener != null) {
                listener.onGiveUpConnect();
            }
        }
    }
}
