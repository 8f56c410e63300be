/*
 * Runnable that hands the calibration state from one MCU packet to every listener still registered
 * with the reader's manager. Listeners that were garbage-collected are skipped.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class CalibrateStateNotifier implements Runnable {
    public final McuReader owner;
    public final McuPacket packet;

    public CalibrateStateNotifier(McuReader owner, McuPacket packet) {
        this.owner = owner;
        this.packet = packet;
    }

    @Override
    public void run() {
        ArrayList<WeakReference<McuManager.McuListener>> listeners = owner.manager.listeners;
        // The size is read once before the loop. packet.getCalibrateState() is called once per
        // live listener, not once overall.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            WeakReference<McuManager.McuListener> ref = listeners.get(i);
            McuManager.McuListener listener = ref.get();
            if (listener != null) {
                listener.onCalibrateState(packet.getCalibrateState());
            }
        }
    }
}
