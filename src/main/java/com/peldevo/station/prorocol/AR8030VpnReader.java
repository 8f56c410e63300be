/*
 * Opens a TAP interface for one instance and loops on blocking reads from it, copying each packet
 * behind a reserved header area in a byte array and handing that array to the OnReadListener. MTU,
 * IP and SubnetMask are static, so they apply to every instance. The caller must set running to
 * true before runVpn, or the loop exits at once and the interface is closed. Clearing running ends
 * the loop only after the next read returns.
 */
package com.peldevo.station.prorocol;

import com.peldevo.station.log.Logger;
import com.peldevo.station.vpn.TunInterface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class AR8030VpnReader {
    /**
     * Read when each instance is built, so changing it later does not resize buffers that already
     * exist; open also receives it.
     */
    public static int MTU = 2500;
    public static String IP = "192.168.144.55";
    public static String SubnetMask = "255.255.255.0";
    public interface OnReadListener {
        void onRead(int id, byte[]data, int len);
    }

    public static Logger log = null;
    public final OnReadListener readListener;
    public final int instanceId;
    public final boolean useAnyAddress;
    public final ByteBuffer readBuffer = ByteBuffer.allocateDirect(MTU + 1024); // 额外多立即缓冲区
    public TunInterface tunInterface;
    public volatile boolean running;
    public int fd = -1;

    public AR8030VpnReader(int instanceId, boolean useAnyAddress, OnReadListener readListener) {
        if (log == null) {
            log = new Logger(Logger.LOG_TYPE_ALL, "AR8030VpnReader", "normallogger");
        }

        this.instanceId = instanceId;
        this.useAnyAddress = useAnyAddress;
        this.readListener = readListener;
    }

    public static void runVpn(AR8030VpnReader vpnReader) throws IOException, InterruptedException {
        log.d("runVpn");
        vpnReader.tunInterface = new TunInterface();
        vpnReader.fd = vpnReader.tunInterface.open(vpnReader.instanceId, "tap" + vpnReader.instanceId, vpnReader.useAnyAddress ? "0.0.0.0" : IP, SubnetMask, null, MTU);
        FileChannel inputStreamChannel = vpnReader.tunInterface.getInputStreamChannel();
        int packetHeaderSize = AR8030Utils.getPacketHeaderSize();
        // The first packetHeaderSize bytes are never written here. The array is reused for every
        // packet, so a listener that keeps the data must copy it before onRead returns.
        byte[] packBuffer = new byte[vpnReader.readBuffer.capacity() + packetHeaderSize];

        ((Buffer) vpnReader.readBuffer).clear();

        try {
            while (vpnReader.running) {
                int len = inputStreamChannel.read(vpnReader.readBuffer); // 读写是阻塞的 其中，fc.read将会阻塞
                if (len == -1) {
                    break;
                }

                ((Buffer) vpnReader.readBuffer).flip();
                vpnReader.readBuffer.get(packBuffer, packetHeaderSize, len);
                // Example: a 60-byte read with a header size of 4 gives len 64, the count used by
                // the hex dump and by onRead.
                len += packetHeaderSize;
                if (Constants.isShowAR8030VPNLog) {
                    // 使用StringBuilder避免重复分配内存
                    StringBuilder hexBuilder = new StringBuilder(len * 3); // 预分配足够空间
                    for (int i = 0; i < len; i++) {
                        hexBuilder.append(String.format("%02X ", packBuffer[i]));
                    }
                    log.d("vpn read: " + hexBuilder.toString());
                }

                vpnReader.readListener.onRead(vpnReader.instanceId, packBuffer, len);
                ((Buffer) vpnReader.readBuffer).clear();
            }
        } finally {
            ((Buffer) vpnReader.readBuffer).clear();
            // Runs on every exit, including a read exception, so the interface is always closed.
            vpnReader.tunInterface.close();
        }
    }

    public int getFd() {
        return fd;
    }
}
