/*
 * Runnable that hands a packet's SBUS data to each reachable listener of the task's device,
 * skipping weak references the garbage collector has cleared.
 */
package com.peldevo.station.chuanyun;

import app.bridge.SensorConnectTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SbusDataNotifier implements Runnable {

    public final SensorConnectTask loop;
    public final DevicePacket packet;

    public SbusDataNotifier(SensorConnectTask loop,
                            DevicePacket packet) {
        this.loop = loop;
        this.packet = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.loop.device.listeners;

        int i = 0;
        // Size is captured before iterating, so the loop covers only entries present when it
        // starts, and getSbusData is called once per live listener.
        for (int size = listeners.size(); i < size; i++) {
            WeakReference reference = (WeakReference) listeners.get(i);
            SensorDevice.SensorDeviceListener listener = (SensorDevice.SensorDeviceListener) reference.get();
            if (listener != null) {
                listener.onSbusData(this.packet.getSbusData());
            }
        }
    }

}
