package com.peldevo.station.chuanyun;

import app.bridge.SensorConnectTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Delivers one packet's hotsw RF config to each reachable listener. Cleared weak references are
 * skipped and stay in the list.
 */
public final class HotswRfConfigNotifier implements Runnable {

    public final SensorConnectTask loop;
    public final DevicePacket packet;

    public HotswRfConfigNotifier(SensorConnectTask loop,
                             DevicePacket packet) {
        this.loop = loop;
        this.packet = packet;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.loop.device.listeners;

        int i = 0;
        // getHotswRfConfig() runs once per listener, and listeners added mid-loop are missed.
        for (int size = listeners.size(); i < size; i++) {
            WeakReference reference = (WeakReference) listeners.get(i);
            SensorDevice.SensorDeviceListener listener = (SensorDevice.SensorDeviceListener) reference.get();
            if (listener != null) {
                listener.onHotswRfConfig(this.packet.getHotswRfConfig());
            }
        }

    }

}
