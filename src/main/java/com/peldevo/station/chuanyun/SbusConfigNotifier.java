/*
 * Runnable that sends a packet's SBUS config to each listener of the task's device whose weak
 * reference has not been cleared.
 */
package com.peldevo.station.chuanyun;

import app.bridge.SensorConnectTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SbusConfigNotifier implements Runnable {

    public final SensorConnectTask loop;
    public final DevicePacket packet;

    public SbusConfigNotifier(SensorConnectTask loop,
                              DevicePacket packet) {
        this.loop = loop;
        this.packet = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.loop.device.listeners;

        int i = 0;
        // The loop bound is read once, so listeners added during delivery are not reached;
        // getSbusConfig runs once per live listener.
        for (int size = listeners.size(); i < size; i++) {
            WeakReference reference = (WeakReference) listeners.get(i);
            SensorDevice.SensorDeviceListener listener = (SensorDevice.SensorDeviceListener) reference.get();
            if (listener != null) {
                listener.onSbusConfig(this.packet.getSbusConfig());
            }
        }
    }

}
