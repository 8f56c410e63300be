package app.bridge;

import com.peldevo.station.joystick.wired.GamepadReporter;
import com.peldevo.station.joystick.wired.HIDWriter;
import com.peldevo.station.joystick.wired.WiredGamepadService;

import java.util.concurrent.TimeUnit;

// While reporting is on, writes the current report through the wired
// HID writer (if one is set) every 10 ms.
public final class WiredReportLoop implements Runnable {
    @Override
    public final void run() {
        while (GamepadReporter.reporting) {
            // The report is rewritten every tick even if unchanged; a null writer just skips that
            // tick.
            byte[] report = WiredGamepadService.report;
            HIDWriter hidWriter = WiredGamepadService.hidWriter;
            if (hidWriter != null) {
                hidWriter.writeData(report);
            }
            try {
                // 10,000,000 ns is 10 ms, about 100 reports per second.
                TimeUnit.NANOSECONDS.sleep(10000000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
