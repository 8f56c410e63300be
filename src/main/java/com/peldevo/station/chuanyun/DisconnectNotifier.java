/*
 * Runnable that reports a lost connection, with the device's deviceType, to every listener of the
 * task's device whose weak reference has not been cleared.
 */
package com.peldevo.station.chuanyun;

import app.bridge.SensorConnectTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DisconnectNotifier implements Runnable {

    public final SensorConnectTask loop;

    public DisconnectNotifier(SensorConnectTask loop) {
        this.loop = loop;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.loop.device.listeners;

        // Size is fixed before the loop, so entries added during delivery are not visited.
        int i = 0;
        for (int size = listeners.size(); i < size; i++) {
            WeakReference reference = (WeakReference) listeners.get(i);
            SensorDevice.SensorDeviceListener listener = (SensorDevice.SensorDeviceListener) reference.get();
            if (listener != null) {
                listener.onDisconnected(this.loop.device.deviceType);
            }
        }
    }

}
