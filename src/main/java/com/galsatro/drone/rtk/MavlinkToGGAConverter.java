package com.galsatro.drone.rtk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MavlinkToGGAConverter {

    /**
     * 将MAVLink GPS数据转换为NMEA GGA字符串
     * @param lat 纬度 (degrees * 1e7)
     * @param lon 经度 (degrees * 1e7)
     * @param alt 高度 (mm)
     * @param fixType 定位类型 (0=No GPS, 1=No Fix, 2=2D Fix, 3=3D Fix...)
     * @param satellitesVisible 可见卫星数
     * @param hdop 水平精度因子 (HDOP * 100)
     * @return NMEA GGA字符串
     */
    public static String generateGGA(int lat, int lon, int alt,
                                     int fixType, int satellitesVisible,
                                     int hdop) {
        // The time field is the UTC clock time at the call, not the time of the fix, in hundredths of a second.
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss.SSS");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(new Date()).substring(0, 9);

        // Dividing by 1e7 as a double keeps the fraction. For example, lat 315000000 gives 31.5°,
        // that is 31° and 30.0', written "3130.00000" with "N".
        double latDegrees = Math.abs(lat / 1e7);
        int latWholeDegrees = (int)latDegrees;
        double latMinutes = (latDegrees - latWholeDegrees) * 60;
        String latDirection = lat >= 0 ? "N" : "S";
        // Width 8 with 5 decimals pads the minutes to two integer digits, so 5.5' prints as
        // "05.50000".
        String latStr = String.format(Locale.US, "%02d%08.5f", latWholeDegrees, latMinutes);

        double lonDegrees = Math.abs(lon / 1e7);
        int lonWholeDegrees = (int)lonDegrees;
        double lonMinutes = (lonDegrees - lonWholeDegrees) * 60;
        String lonDirection = lon >= 0 ? "E" : "W";
        String lonStr = String.format(Locale.US, "%03d%08.5f", lonWholeDegrees, lonMinutes);

        int fixQuality;
        switch (fixType) {
            case 0: fixQuality = 0; break; // No GPS
            case 1: fixQuality = 0; break; // No Fix
            case 2: fixQuality = 1; break; // 2D Fix
            case 3: fixQuality = 1; break; // 3D Fix (使用1表示，实际可能需要DGPS)
            case 4: fixQuality = 2; break; // DGPS
            case 5: fixQuality = 5; break;
            case 6: fixQuality = 4; break; // RTK fixed
            default: fixQuality = 0;
        }

        // 卫星数最多取12
        int numSatellites = Math.min(satellitesVisible, 12);
        String numSatellitesStr = String.format("%02d", numSatellites);

        // hdop comes in as HDOP×100, so 150 prints "1.5". alt comes in millimetres, so 15300
        // prints "15.3".
        String hdopStr = String.format(Locale.US, "%.1f", hdop / 100.0);

        double altMeters = alt / 1000.0;
        String altStr = String.format(Locale.US, "%.1f", altMeters);

        String geoidStr = ""; // 这里使用空，实际可能需要计算
        String geoidHeightUnit = "";
        String refId = "";

        String gga = String.format("$GPGGA,%s,%s,%s,%s,%s,%d,%s,%s,%s,M,%s,M,%s,%s",
                utcTime, latStr, latDirection, lonStr, lonDirection,
                fixQuality, numSatellitesStr, hdopStr,
                altStr, geoidStr, geoidHeightUnit, refId);

        // The checksum has to be taken before "*" is appended. It covers every character after
        // "$".
        String checksum = calculateNMEAChecksum(gga);
        gga += "*" + checksum + "\r\n";

        return gga;
    }

    /**
     * 计算NMEA校验和
     */
    private static String calculateNMEAChecksum(String sentence) {
        // XOR of the characters from index 1, skipping "$", up to "*" or the end of the string,
        // formatted as two uppercase hex digits.
        int checksum = 0;
        for (int i = 1; i < sentence.length(); i++) {
            char c = sentence.charAt(i);
            if (c == '*') break;
            checksum ^= c;
        }
        return String.format("%02X", checksum);
    }

    /**
     * 简化版本，使用默认值
     */
    public static String generateSimpleGGA(int lat, int lon, int alt) {
        return generateGGA(lat, lon, alt, 3, 8, 100); // 默认3D Fix, 8颗卫星, HDOP=1.0
    }
}
