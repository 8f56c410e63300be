/*
 * When run, delivers the packet's heartbeat to onHeartBeat on every listener still reachable in
 * the reader's manager list of weak references.
 */
package com.peldevo.station.mcu;

import app.bridge.McuReader;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class HeartBeatNotifier implements Runnable {

    public final McuReader reader;
    public final McuPacket            packet;

    public HeartBeatNotifier(McuReader reader, McuPacket packet) {
        this.reader = reader;
        this.packet  = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = reader.manager.listeners;
        // Size is taken once before the loop, so listeners appended during delivery wait for the
        // next heartbeat.
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            Reference ref = (WeakReference) listeners.get(i);
            McuManager.McuListener listener = (McuManager.McuListener) ref.get();
            if (listener != null) {
                listener.onHeartBeat(packet.getHeartBeat());
            }
        }
    }
}
