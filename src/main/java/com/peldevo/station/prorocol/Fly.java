/*
 * Declares native methods bound from libcf that build command byte arrays and parse a packet,
 * beside Java helpers that read Android system properties. getProp calls SystemProperties.get
 * through reflection. getSocModel and isRk cache their first result under the class lock.
 * getRCSerialNumber and shutDown choose their method by isRk.
 */
package com.peldevo.station.prorocol;

import android.text.TextUtils;

import com.peldevo.station.prorocol.bean.AppT;
import com.peldevo.station.prorocol.bean.BaseFlyPacket;
import com.peldevo.station.prorocol.bean.MissionT;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Fly {
    static {
        // Loaded during class initialisation so the native methods are bound before any call.
        // Without libcf (as on the JVM) only its native methods fail, when called.
        try {
            System.loadLibrary("cf");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native static BaseFlyPacket parseCmd(byte[] cmd, int len);

    public native static byte[] createCmdStartUsbPassThrough();

    public native static byte[] createCmdUsbTxProtocol(byte[] appData, int len);

    public native static byte[] createCmdStartSkyUart3PassThrough();

    public native static byte[] createCmdSkyUart3TxProtocol(byte[] appData, int len);

    public native static byte[] createCmdStartSkyUart1PassThrough();

    public native static byte[] createCmdSkyUart1TxProtocol(byte[] appData, int len);

    public native static byte[] createCmdStartGndUart3PassThrough();

    public native static byte[] createCmdGndUart3TxProtocol(byte[] appData, int len);

    public native static byte[] createCmdQueryStatus();

    public native static byte[] createCmdStartCfProtocol();

    public native static byte[] createCmdGetChipId();

    public native static byte[] createCmdMissionProtocol(MissionT mission);

    public native static byte[] createCmdAppProtocol(AppT app);

    public static String getProp(String key) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Throws ClassNotFoundException where android.os.SystemProperties does not exist, as on a
        // plain JVM.
        Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");

        Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);
        // A missing property comes back as the default "unknown"; trimming and removing newlines
        // normalise the raw value.
        return ((String) getMethod.invoke(null, key, "unknown")).trim().replace("\n", "");
    }

    public static String socModelCache = null;

    public synchronized static String getSocModel() {
        if (socModelCache == null) {
            try {
                socModelCache = Fly.getProp("ro.soc.model");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If getProp threw, the cache is still null here; "unknown" is then cached, so the
            // lookup is not retried.
            if (socModelCache == null) {
                socModelCache = "unknown";
            }
        }

        return socModelCache;
    }

    public static String getBoardType() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return Fly.getProp("persist.board.type");
    }

    public static Boolean isRkCache = null;

    public synchronized static boolean isRk() {
        if (isRkCache == null) {
            try {
                String model = Fly.getProp("ro.product.model");
                // The lowercase test matches models that begin with either RK or rk. Any failure
                // caches false.
                isRkCache = model.toLowerCase().startsWith("rk");
            } catch (Exception e) {
                e.printStackTrace();
                isRkCache = false;
            }
        }

        return isRkCache;
    }

    public static String getRCSerialNumber() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, IOException {
        String serial = "unknown";
        if (Fly.isRk()) {
            // 从 /proc/cpuinfo 的 "Serial : ..." 行读取序列号
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            reader.close();

            // The split leaves the text after the first label in element 1. For a last line
            // "Serial : 00ab" plus a newline, trim yields "00ab". With no such line the result
            // stays "unknown".
            String[] lines = stringBuilder.toString().split("Serial\\s+:\\s+");
            if (lines.length > 1) {
                serial = lines[1].trim();
            }
        } else {
            serial = getProp("persist.sys.imei1");
            // Falls back to persist.sys.number when imei1 is empty, is the "unknown" default or
            // contains eight zeros in a row.
            if (TextUtils.isEmpty(serial) || "unknown".equals(serial) || serial.contains("00000000")) {
                serial = getProp("persist.sys.number");
            }
        }

        return serial;
    }

    public static String getRCSysVersion() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return getProp("ro.build.display.id");
    }

    public static void shutDown() throws InterruptedException, IOException {
        // Both branches wait for the command process to exit, so the call blocks until the shell
        // returns.
        if (Fly.isRk()) {
            Process exec = Runtime.getRuntime().exec(new String[]{"/system/bin/sh", "-c", "setprop sys.powerctl shutdown"});
            exec.waitFor();
        } else {
            Process exec = Runtime.getRuntime().exec("reboot -p");
            exec.waitFor();
        }
    }
}
