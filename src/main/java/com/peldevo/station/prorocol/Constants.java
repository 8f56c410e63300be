/*
 * Holds global logging switches and a flight mode enum; the dump in AR8030VpnReader and the debug
 * lines in SocketSender check these switches. The enum's name field holds a display label separate
 * from Enum.name().
 */
package com.peldevo.station.prorocol;

public class Constants {
    public static boolean isShowAR8030ParseLog = false;
    public static boolean isShowAR8030VPNLog = false;

    public enum FLIGHT_MODE {
        MANUAL("手动模式"),
        STB("姿态模式"),
        ALT("定高模式"),
        GPS("GPS模式"),
        HDG("巡航模式"),
        AOC("无头模式"),
        CIRCLE("环绕模式"),
        RTL("返航模式"),
        FOLLOW("跟随模式"),
        MISSION("任务模式"),
        ;

        public String name;

        FLIGHT_MODE(String name) {
            this.name = name;
        }
    }


}
