/*
 * Gives the connected Wi-Fi network the fixed address, mask, gateway and DNS values held in the
 * static fields, and reads back the device's current Wi-Fi IPv4 address as dotted text.
 * setStaticIp resolves the address strings and turns the mask into a prefix length. It then uses
 * reflection on hidden platform classes to build a static IP configuration, attach it to the saved
 * configuration of the current network, and reconnect. getLocalIp takes the integer address from
 * the connection info and formats it with intToIp.
 */
package com.galsatro.drone.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class NetworkUtil {

    //网络配置项信息
    private static String STATIC_IP = "192.168.1.223";
    private static String STATIC_NETMASK = "255.255.255.0";
    private static String STATIC_GATEWAY = "192.168.1.198";
    private static String STATIC_DNS1 = "192.168.1.198";
    /**
     * An empty STATIC_DNS2 leaves the second DNS server out of the configuration built in
     * setStaticIp.
     */
    private static String STATIC_DNS2 = "8.8.8.8";


    /**
     * An unresolvable string prints its stack trace and yields null instead of throwing.
     */
    private static InetAddress getIPv4Address(String text) {
        try {
            return Inet4Address.getByName(text);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int maskStr2InetMask(String maskStr) {
        StringBuffer sb;
        String str;
        int inetmask = 0;
        int count = 0;
        /*
         * check the subMask format
         */
        Pattern pattern = Pattern.compile("(^((\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\.){3}(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$)|^(\\d|[1-2]\\d|3[0-2])$");
        if (pattern.matcher(maskStr).matches() == false) {
            Log.e("gatsby", "subMask is error");
            return 0;
        }
        String[] ipSegment = maskStr.split("\\.");
        for (int n = 0; n < ipSegment.length; n++) {
            sb = new StringBuffer(Integer.toBinaryString(Integer.parseInt(ipSegment[n])));
            str = sb.reverse().toString();
            count = 0;
            // Each indexOf finds the next '1' at or after i, and the loop's i++ steps past it, so
            // count ends as the number of ones; reversing the string leaves that count unchanged.
            // For example, 252 (11111100) gives 6.
            for (int i = 0; i < str.length(); i++) {
                i = str.indexOf("1", i);
                if (i == -1)
                    break;
                count++;
            }
            inetmask += count;
        }
        return inetmask;
    }

    public static void setStaticIp(Context context) {
        try {

            InetAddress ipAddress = getIPv4Address(STATIC_IP);
            int networkPrefixLength = maskStr2InetMask(STATIC_NETMASK);
            InetAddress gatewayAddress = getIPv4Address(STATIC_GATEWAY);
            InetAddress dns1Address = getIPv4Address(STATIC_DNS1);

            Class[] cParams = {InetAddress.class, int.class};
            Class LinkAddress = Class.forName("android.net.LinkAddress");
            Constructor cons = null;
            try {
                // LinkAddress(InetAddress, int) pairs the address with its prefix length. If this
                // constructor is missing, the method logs and returns before any Wi-Fi setting is
                // touched.
                cons = LinkAddress.getConstructor(cParams);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (null == cons) {
                Log.e("TAG", "setStaticIp: cons == null");
                return;
            }
            Object[] cParamsObj = new Object[2];
            cParamsObj[0] = ipAddress;
            cParamsObj[1] = networkPrefixLength;
            Class StaticIpConfiguration = Class.forName("android.net.StaticIpConfiguration");
            Object staticIpConfig = StaticIpConfiguration.newInstance();
            Field ipAddressField = StaticIpConfiguration.getField("ipAddress");
            Field gatewayField = StaticIpConfiguration.getField("gateway");
            Field dnsServersField = StaticIpConfiguration.getField("dnsServers");
            ipAddressField.set(staticIpConfig, cons.newInstance(cParamsObj));
            gatewayField.set(staticIpConfig, gatewayAddress);
            // dnsServers is the list the new config object already holds, so adding to it fills
            // the config in place, with DNS1 first.
            ArrayList<InetAddress> list = (ArrayList<InetAddress>) dnsServersField.get(staticIpConfig);
            list.add(dns1Address);
            if (!STATIC_DNS2.isEmpty()) {
                list.add(getIPv4Address(STATIC_DNS2));
            }
            //get the wifi manager
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            //get the connected wifiinfo
            WifiInfo wifiInfo = manager.getConnectionInfo();
            // This assumes the connected network is among the configured networks. If none
            // matches, this stays null and the method logs an error and returns without changes.
            WifiConfiguration currentWifiConfig = null;
            for (WifiConfiguration config : manager.getConfiguredNetworks()) {
                if (config.networkId == wifiInfo.getNetworkId()) {
                    currentWifiConfig = config;
                    break;
                }
            }
            if (null == currentWifiConfig) {
                Log.e("TAG", "setStaticIp: currentWifiConfig == null");
                return;
            }
            //set wifi configeration
            Class IpAssignment = Class.forName("android.net.IpConfiguration$IpAssignment");
            // STATIC is looked up by name because IpAssignment is a nested enum. getDeclaredMethod
            // needs the exact parameter types, which here are the enum class and the runtime class
            // of staticIpConfig.
            Object e = Enum.valueOf(IpAssignment, "STATIC");
            Method let = currentWifiConfig.getClass().getDeclaredMethod("setIpAssignment", IpAssignment);
            let.invoke(currentWifiConfig, e);
            let = currentWifiConfig.getClass().getDeclaredMethod("setStaticIpConfiguration", staticIpConfig.getClass());
            let.invoke(currentWifiConfig, staticIpConfig);
            // The id that addNetwork returns is disabled and then enabled with attemptConnect set
            // to true, so the device reconnects and the static settings take effect.
            int netid = manager.addNetwork(currentWifiConfig);
            manager.disableNetwork(netid);
            manager.enableNetwork(netid, true);
        } catch (NoSuchFieldException | IllegalAccessException | InstantiationException | InvocationTargetException | ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns Wi-Fi on if it is off, then reads the connection's address at once without waiting for
     * a connection; a zero address formats as 0.0.0.0.
     */
    public static String getLocalIp(Context context) {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        //判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    /**
     * The first octet sits in the low byte, so bytes are read from lowest to highest: 0x0101A8C0
     * gives 192.168.1.1. The last mask also clears the sign bits that >> copies in.
     */
    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

}
