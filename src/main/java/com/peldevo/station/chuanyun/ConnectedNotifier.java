/*
 * Runnable that tells every listener of the task's device still held by a live weak reference that
 * the connection is up, passing the device's current deviceType.
 */
package com.peldevo.station.chuanyun;

import app.bridge.SensorConnectTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ConnectedNotifier implements Runnable {

    public final SensorConnectTask loop;

    public ConnectedNotifier(SensorConnectTask loop) {
        this.loop = loop;
    }

    @Override
    public final void run() {
        ArrayList listeners = this.loop.device.listeners;

        int i = 0;
        for (int size = listeners.size(); i < size; i++) {
            WeakReference reference = (WeakReference) listeners.get(i);
            SensorDevice.SensorDeviceListener listener = (SensorDevice.SensorDeviceListener) reference.get();
            // A listener that has been garbage collected yields null here and is skipped.
            if (listener != null) {
                listener.onConnected(this.loop.device.deviceType);
            }
        }
    }

}
