/*
 * Holds one session's state for a device id and type: timeouts, the last reported write position,
 * a failure flag and, in eth mode, an AR8030VpnReader. onSendStatus updates the position and wakes
 * one thread waiting on lock. startVpn and stopVpn start or close the reader on new threads. In
 * eth mode, startVpn must run before getVpnFd, or that call meets a null reader.
 */
package com.peldevo.station.prorocol;

import androidx.core.util.Pair;

import com.peldevo.station.log.Logger;

import app.bridge.VpnCloseTask;
import app.bridge.VpnReaderStartTask;

public final class SocketSender {
    /**
     * Shared by all instances and created by the first constructor call.
     */
    public static Logger log = null;
    public final int deviceId;
    public final int type;
    public final boolean ethMode;
    public final boolean useAddress;

    // 数据管理
    public volatile int sockWrPos = 0;
    /**
     * Set when a send fails and never cleared in this class.
     */
    public boolean sendFailed = false;
    public final Object lock = new Object();
    public boolean started;

    // vpn 管理
    public AR8030VpnReader vpnReader;

    public final AR8030VpnReader.OnReadListener readListener;
    public final int sendTimeout;
    public final int recvTimeout;

    public SocketSender(final int _deviceId, int type, boolean ethMode, boolean useAddress, Pair<Integer, Integer> pair, AR8030VpnReader.OnReadListener readListener) {
        deviceId = _deviceId;
        this.type = type;
        this.ethMode = ethMode;
        this.useAddress = useAddress;
        // The pair's first value is the send timeout and its second the receive timeout; without a
        // pair the defaults are 60 * 1000 and 40 * 1000.
        if (pair != null) {
            sendTimeout = pair.first;
            recvTimeout = pair.second;
        } else {
            sendTimeout = 60 * 1000;
            recvTimeout = 40 * 1000;
        }

        this.readListener = readListener;
        if (log == null) {
            log = new Logger(Logger.LOG_TYPE_ALL, "a", "normallogger");
        }
    }

    public final void onSendStatus(int sta, long size, int pos) {
        if (ethMode) {
            // For -262 with pos 1000 and size 500 the position becomes 1500. -263 stores size
            // itself and sets the failure flag, and -264 goes back to pos. Any other status leaves
            // the position but still wakes the waiter.
            if (sta == -263) {
                SocketSender.log.e("-------------------------------------->  Socket eth send failed");
                sockWrPos = (int) size;
                sendFailed = true;
            } else if (sta == -264) {
                SocketSender.log.e("-------------------------------------->  packpos != wr_pos");
                sockWrPos = pos;
            } else if (sta == -262) {
                if (Constants.isShowAR8030ParseLog) {
                    SocketSender.log.d("-------------------------------------->  Socket eth send success");
                }

                sockWrPos = pos + (int) size;
            } else {
                SocketSender.log.e("Unknown usbPacket.sta .............");
            }

            // notify needs lock's monitor and wakes one waiter, after the position is already
            // updated.
            synchronized (lock) {
                try {
                    lock.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Constants.isShowAR8030ParseLog) {
                SocketSender.log.d("-------------------------------------->  sockEthWrPos: " + sockWrPos);
            }
        } else {
            // Same handling as the eth branch; only the log text differs.
            if (sta == -263) {
                SocketSender.log.e("-------------------------------------->  Socket passthrough send failed");
                sockWrPos = (int) size;
                sendFailed = true;
            } else if (sta == -264) {
                SocketSender.log.e("-------------------------------------->  packpos != wr_pos");
                sockWrPos = pos;
            } else if (sta == -262) {
                if (Constants.isShowAR8030ParseLog) {
                    SocketSender.log.d("-------------------------------------->  Socket passthrough send success");
                }

                sockWrPos = pos + (int) size;
            } else {
                SocketSender.log.e("Unknown usbPacket.sta .............");
            }

            synchronized (lock) {
                try {
                    lock.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Constants.isShowAR8030ParseLog) {
                SocketSender.log.d("-------------------------------------->  sockPassthroughWrPos: " + sockWrPos);
            }
        }
    }

    public final void stopVpn() {
        if (ethMode && vpnReader != null) {
            AR8030VpnReader.log.d("stop");
            // The close runs on a new thread, so this call returns at once; vpnReader keeps its
            // reference.
            new Thread(new VpnCloseTask(vpnReader)).start();
        }
    }

    public final void startVpn() {
        if (ethMode) {
            // Each call replaces the previous reader. deviceId becomes the tap number, and a true
            // useAddress gives address 0.0.0.0.
            vpnReader = new AR8030VpnReader(deviceId, useAddress, readListener);
            AR8030VpnReader.log.d("start");
            new Thread(new VpnReaderStartTask(vpnReader)).start();
        }
    }

    public final int getVpnFd() {
        if (!ethMode) {
            return -1;
        } else {
            // Returns -1 until the start thread has opened the interface.
            return vpnReader.getFd();
        }
    }
}
