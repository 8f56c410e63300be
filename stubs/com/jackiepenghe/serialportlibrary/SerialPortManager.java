// Stand-in for the jackiepenghe serial port library (com.jackiepenghe.serialportlibrary): lists the device files of
// the serial drivers the kernel names in /proc/tty/drivers.
package com.jackiepenghe.serialportlibrary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class SerialPortManager {
    private SerialPortManager() {}

    /** Paths such as /dev/ttyS0 or /dev/ttyUSB0, sorted; empty when the driver list can't be read. */
    public static ArrayList<String> getAllDevicesPath() {
        ArrayList<String> paths = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] cols = line.trim().split("\\s+");
                // name, device prefix, major, minor range, type
                if (cols.length < 5 || !cols[cols.length - 1].equals("serial")) continue;
                File prefix = new File(cols[1]);
                File[] files = prefix.getParentFile() == null ? null : prefix.getParentFile().listFiles();
                if (files == null) continue;
                for (File f : files)
                    if (f.getName().startsWith(prefix.getName()) && !paths.contains(f.getPath())) paths.add(f.getPath());
            }
        } catch (IOException ignored) {
        }
        Collections.sort(paths);
        return paths;
    }
}
