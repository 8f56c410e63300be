package app.bridge;

import com.peldevo.station.joystick.bluetooth.BluetoothGamepadService;
import com.peldevo.station.joystick.bluetooth.BluetoothHidManager;
import com.peldevo.station.joystick.bluetooth.GamepadReporter;

import java.util.concurrent.TimeUnit;

// While reporting is on, sends the report buffer over the Bluetooth HID
// connection every 10 ms and logs a warning when sending fails.
public final class BluetoothReportLoop implements Runnable {
    @Override
    public final void run() {
        while (GamepadReporter.reporting) {
            // Sending is tried only while connected; a disconnected link is skipped silently, and
            // only a failed send logs.
            if (BluetoothHidManager.isConnected() && !BluetoothHidManager.sendReport(BluetoothGamepadService.reportBuffer)) {
                GamepadReporter.logger.w("HID report send failed");
            }
            try {
                // 10,000,000 ns is 10 ms, roughly 100 reports per second while reporting stays on.
                TimeUnit.NANOSECONDS.sleep(10000000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
