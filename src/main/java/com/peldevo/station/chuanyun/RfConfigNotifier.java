/*
 * Runnable that passes a packet's RF config to every listener of the task's device still held by a
 * live weak reference.
 */
package com.peldevo.station.chuanyun;

import app.bridge.SensorConnectTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class RfConfigNotifier implements Runnable {

    public final SensorConnectTask loop;
    public final DevicePacket packet;

    public RfConfigNotifier(SensorConnectTask loop,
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
            // A cleared reference gives null and is skipped, and its entry stays in the list.
            // Because the size is read before the loop, listeners added later are missed.
            if (listener != null) {
                listener.onRfConfig(this.packet.getRfConfig());
            }
        }

    }

}
