/*
 * Runnable that delivers a packet's infrared config to each listener of the task's device still
 * reachable through its weak reference; cleared references are skipped and left in the list.
 */
package com.peldevo.station.chuanyun;

import app.bridge.SensorConnectTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class InfraredConfigNotifier implements Runnable {

    public final SensorConnectTask loop;
    public final DevicePacket packet;

    public InfraredConfigNotifier(SensorConnectTask loop,
                                  DevicePacket packet) {
        this.loop = loop;
        this.packet = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.loop.device.listeners;

        int i = 0;
        for (int size = listeners.size(); i < size; i++) {
            WeakReference reference = (WeakReference) listeners.get(i);
            SensorDevice.SensorDeviceListener listener = (SensorDevice.SensorDeviceListener) reference.get();
            if (listener != null) {
                // getInfraredConfig runs once for each live listener, not once per run.
                listener.onInfraredConfig(this.packet.getInfraredConfig());
            }
        }
    }

}
