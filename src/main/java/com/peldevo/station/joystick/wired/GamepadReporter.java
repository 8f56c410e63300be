/*
 * Starts one max-priority thread running WiredReportLoop, and the static reporting flag makes
 * repeated starts do nothing while it is set; stopReporting only clears that flag and neither
 * interrupts nor joins the thread.
 */
package com.peldevo.station.joystick.wired;

import app.bridge.WiredReportLoop;

import com.peldevo.station.log.Logger;

public class GamepadReporter {
    private static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, "GamepadReporter", "normallogger");
    public static boolean reporting;
    public static void startReporting() {
        if(reporting){
            return;
        }
        GamepadReporter.reporting = true;
        Thread thread = new Thread(new WiredReportLoop());
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    public static void stopReporting(){
        if(!reporting){
            return;
        }
        GamepadReporter.reporting= false;
    }
}
