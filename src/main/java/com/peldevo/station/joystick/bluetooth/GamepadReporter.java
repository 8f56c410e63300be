/*
 * Runs BluetoothReportLoop on its own thread while the volatile reporting flag is set; HidCallback
 * starts it on connect, and it is stopped on disconnect or by stopBluetoothHidDevice.
 */
package com.peldevo.station.joystick.bluetooth;

import app.bridge.BluetoothReportLoop;

import com.peldevo.station.log.Logger;

public class GamepadReporter {
    public static volatile boolean reporting;
    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, "GamepadReporter", "normallogger");
    
    public static void startReporting() {
        if (!reporting) {
            reporting = true;
            Thread reportThread = new Thread(new BluetoothReportLoop());
            reportThread.setPriority(Thread.NORM_PRIORITY);
            reportThread.start();
        }
    }

    /**
     * Only clears the flag; the thread is neither interrupted nor joined.
     */
    public static void stopReporting() {
        if (reporting) {
            reporting = false;
        }
    }
}
