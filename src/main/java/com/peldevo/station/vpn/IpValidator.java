/*
 * Validates dotted-quad IPv4 strings and subnet masks. isValidSubnetMask first calls
 * isValidIpAddress, then packs the four octets into one 32-bit value and scans it from the top bit
 * to require an unbroken run of ones followed only by zeros. main prints sample results for both
 * checks.
 */
package com.peldevo.station.vpn;

import java.util.regex.Pattern;

public class IpValidator {

    /**
     * Three octets, each followed by a dot, then a final octet, anchored at both ends; each octet
     * is 0 to 255, and a leading zero is accepted, so "010" or "001" match.
     */
    public static final Pattern ipPattern;

    static {
        String ipRegex = "^(" +
                "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}" +
                "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
        ipPattern = Pattern.compile(ipRegex);
    }

    public static boolean isValidIpAddress(String ip) {
        if (ip == null || ip.isEmpty()) {
            return false;
        }
        // matches() must match the whole string, so "192.168.1" and "192.168..1" fail.
        return ipPattern.matcher(ip).matches();
    }

    public static boolean isValidSubnetMask(String maskAddress) {
        if (!isValidIpAddress(maskAddress)) {
            return false;
        }
        
        String[] octets = maskAddress.split("\\.");
        if (octets.length != 4) {
            return false;
        }
        
        long maskBits = 0;
        for (String octet : octets) {
            try {
                long octetValue = Long.parseLong(octet);
                maskBits = (maskBits << 8) | octetValue;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        
        boolean foundZero = false;

        for (int i = 31; i >= 0; i--) {
            boolean bitIsSet = (maskBits & (1L << i)) != 0;
            
            if (foundZero) {
                if (bitIsSet) {
                    return false;
                }
            } else {
                if (!bitIsSet) {
                    foundZero = true;
                }
            }
        }

        return maskBits != 0;
    }

    public static void main(String[] args) {
        System.out.println("--- IP Address Validation ---");
        System.out.println("192.168.1.1: " + isValidIpAddress("192.168.1.1"));
        System.out.println("255.255.255.255: " + isValidIpAddress("255.255.255.255"));
        System.out.println("0.0.0.0: " + isValidIpAddress("0.0.0.0"));
        System.out.println("192.168.1.256: " + isValidIpAddress("192.168.1.256"));
        System.out.println("192.168.1: " + isValidIpAddress("192.168.1"));
        System.out.println("abc.def.ghi.jkl: " + isValidIpAddress("abc.def.ghi.jkl"));
        System.out.println("192.168..1: " + isValidIpAddress("192.168..1"));

        System.out.println("\n--- Subnet Mask Validation ---");
        System.out.println("255.255.255.0: " + isValidSubnetMask("255.255.255.0"));
        System.out.println("255.255.0.0: " + isValidSubnetMask("255.255.0.0"));
        System.out.println("255.0.0.0: " + isValidSubnetMask("255.0.0.0"));
        System.out.println("255.255.255.255: " + isValidSubnetMask("255.255.255.255"));
        System.out.println("255.255.254.0: " + isValidSubnetMask("255.255.254.0"));
        System.out.println("255.255.255.128: " + isValidSubnetMask("255.255.255.128"));
        System.out.println("255.255.255.192: " + isValidSubnetMask("255.255.255.192"));
        System.out.println("255.255.255.224: " + isValidSubnetMask("255.255.255.224"));
        System.out.println("255.255.255.240: " + isValidSubnetMask("255.255.255.240"));
        System.out.println("255.255.255.248: " + isValidSubnetMask("255.255.255.248"));
        System.out.println("255.255.255.252: " + isValidSubnetMask("255.255.255.252"));
        System.out.println("0.0.0.0: " + isValidSubnetMask("0.0.0.0"));
        System.out.println("255.255.255.1: " + isValidSubnetMask("255.255.255.1"));
        System.out.println("255.255.0.255: " + isValidSubnetMask("255.255.0.255"));
        System.out.println("192.168.1.0: " + isValidSubnetMask("192.168.1.0"));
        System.out.println("255.255.253.0: " + isValidSubnetMask("255.255.253.0"));
    }
}
