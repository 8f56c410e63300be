/*
 * Runnable that, when run, closes the given SensorDevice's connection.
 */
package app.bridge;

import com.peldevo.station.chuanyun.SensorDevice;

public final class SensorStarter implements Runnable {
    public final SensorDevice device;

    public SensorStarter(SensorDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        device.closeConnection();
    }
}
