/*
 * Reconnector callback that, while the device is online, restarts the connect task on a new thread
 * each time a retry timer fires.
 */
package com.peldevo.station.chuanyun;

import app.bridge.SensorConnectTask;
import app.bridge.SensorWriter;

public final class DeviceReconnectListener implements
        Reconnector.ReConnectorListener {

    public final SensorDevice device;

    public DeviceReconnectListener(SensorDevice device) {
        this.device = device;
    }

    @Override
    public final void onReconnect() {
        if (SensorDevice.online) {
            new Thread(new SensorConnectTask(this.device)).start();
            // The writerStarted flag limits the writer thread to one start, as in
            // SensorDevice.onLine.
            if (!SensorDevice.writerStarted) {
                SensorDevice.writerStarted = true;
                new Thread(new SensorWriter(this.device)).start();
            }
        }
    }

    @Override
    public final void onGiveUp() {

    }

}
