/*
 * Minimal file helpers: one returns the first line of a file and logs it, the other overwrites a
 * file with a given string and reports success as a boolean.
 */
package com.peldevo.station.gpio;

import com.peldevo.station.log.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class GPIOUtils {
    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, "GPIOUtils", "normallogger");

    /**
     * 读取 gpio的值
     */
    public static String getGPIOValue(String gpioPath) {
        BufferedReader br = null;
        String value = null;
        try {
            br = new BufferedReader(new FileReader(gpioPath));
            // Only the first line is returned, without its line terminator; an empty file gives
            // null, and so does an IOException because value is still null.
            value = br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        logger.d("get gpio path: " + gpioPath + "  val: " + value);

        return value;
    }

    /**
     * 写值到 gpio。
     */
    public static boolean writeGPIOValue(String path, String value){
        BufferedWriter bw = null;
        try {
            // FileWriter without append truncates the file and no newline is added, so the file
            // holds exactly value; true is returned only after close succeeds.
            bw = new BufferedWriter(new FileWriter(path));
            bw.write(value);
            bw.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
