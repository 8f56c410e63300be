/*
 * Polls two IIO raw voltage files under /sys about every 50 ms and passes both integer readings to
 * the WheelListener that Wheel.listenerRef refers to. Wheel.started is the run flag: it is set on
 * entry, cleared if either file is missing, and the loop ends once it is false. Each pass opens
 * new streams and reads one line from each file.
 */
package app.bridge;

import android.text.TextUtils;

import com.peldevo.station.wheel.Wheel;
import com.peldevo.station.wheel.WheelListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the two raw voltage files every 50 ms, opening and closing the
 * streams on each pass, and reports both values to the wheel listener.
 */
public final class WheelSensorReader implements Runnable {
    @Override
    public final void run() {
        Wheel.started = true;
        File wheelFile_1 = new File("/sys/bus/iio/devices/iio:device0/in_voltage3_raw");
        File wheelFile_2 = new File("/sys/bus/iio/devices/iio:device0/in_voltage4_raw");
        // If either file is missing, the thread clears the flag and ends without reporting
        // anything.
        if (!wheelFile_1.exists() || !wheelFile_2.exists()) {
            Wheel.started = false;
            return;
        }
        while (Wheel.started) {
            FileInputStream fis1 = null;
            FileInputStream fis2 = null;
            try {
                fis1 = new FileInputStream(wheelFile_1);
                fis2 = new FileInputStream(wheelFile_2);
                BufferedReader r1 = new BufferedReader(new InputStreamReader(fis1));
                BufferedReader r2 = new BufferedReader(new InputStreamReader(fis2));
                String line1 = r1.readLine();
                // A missing or empty line leaves the value at 0; for example, "1023" gives 1023
                // and "" gives 0.
                int voltage_in_voltage3_raw = 0;
                if (!TextUtils.isEmpty(line1)) {
                    // Text that is not a number throws NumberFormatException, which is caught
                    // below, and that pass reports nothing.
                    voltage_in_voltage3_raw = Integer.parseInt(line1);
                }
                String line2 = r2.readLine();
                int voltage_in_voltage4_raw = 0;
                if (!TextUtils.isEmpty(line2)) {
                    voltage_in_voltage4_raw = Integer.parseInt(line2);
                }
                // If the weak reference is unset or cleared, the readings are dropped but polling
                // goes on.
                WheelListener listener = Wheel.listenerRef != null ? Wheel.listenerRef.get() : null;
                if (listener != null) {
                    listener.onWheel(voltage_in_voltage3_raw, voltage_in_voltage4_raw);
                }
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                // Closing the file streams here releases both files on every pass, even after an
                // exception.
                if (fis1 != null) {
                    try {
                        fis1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis2 != null) {
                    try {
                        fis2.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
