/*
 * Decodes packets from a baseband radio link and builds, frames and sends the commands that drive
 * it, with most payload encoding delegated to native methods from libcf. dealWithUsbPacket routes
 * each inbound packet by its 32-bit request ID. Top byte 0x04 goes to socket sessions looked up in
 * SessionRegistry; every other ID is parsed into a bean and handed to the weak-referenced
 * ProtocolListener list, either directly, on notifyExecutor, or through notifier Runnables posted
 * to the main-looper Handler. Outbound traffic goes through sendFrame and then dispatchWrite,
 * which calls each listener's onWrite either inline or on the single-threaded commandExecutor.
 * Per-slot pairing flags drive two GPIO heartbeat outputs, frame-change retries share state under
 * frameLock, and chunked config transfers send each next chunk only when the previous ack arrives.
 */
package com.peldevo.station.prorocol;

import android.os.Handler;
import android.os.Looper;

import app.bridge.Gpio2Holder;
import app.bridge.Gpio3Holder;
import app.bridge.GpioHeartbeat;
import app.bridge.RadioConfig;

import com.peldevo.station.log.Logger;
import com.peldevo.station.prorocol.bean.BandInfo8030;
import com.peldevo.station.prorocol.bean.ChanInfo8030;
import com.peldevo.station.prorocol.bean.GetCfg8030;
import com.peldevo.station.prorocol.bean.GetMcs8030;
import com.peldevo.station.prorocol.bean.GetStatus8030;
import com.peldevo.station.prorocol.bean.PassthroughData8030;
import com.peldevo.station.prorocol.bean.RcStatus8030;
import com.peldevo.station.prorocol.bean.SetCfg8030;
import com.peldevo.station.prorocol.bean.SysInfo8030;
import com.peldevo.station.prorocol.bean.Throughput8030;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

class AR8030Utils {
    /**
     * Static, and reassigned by every constructor call to a Handler on the main looper. Every
     * notifier, retry and timeout Runnable in this class is posted here, so all of them run on the
     * main thread.
     */
    public static Handler mainHandler = null;

    /**
     * Link state per slot, indexed 0 to 7. Status reads, link-state notifications and pair results
     * set it. writeSocket indexes it by device id, and a write is dropped unless that entry is
     * true.
     */
    public boolean[] pairedSlots = new boolean[]{false, false, false, false, false, false, false, false};
    /**
     * Slots with a pairing run in progress. setPairing sets an entry and a pair result clears it.
     * While slot 0 is pairing, an idle status read leaves the pairing output running instead of
     * switching it off.
     */
    public boolean[] pairingSlots = new boolean[]{false, false, false, false, false, false, false, false};

    /**
     * The pairing indicator: setPairing(true) starts it, a linked or successful-pair event stops
     * it with the on command, and an idle or failed event stops it with the off command.
     */
    public final GpioHeartbeat pairingController = Gpio2Holder.channel;
    /**
     * The signal alarm output: an RcStatus packet sets its blink interval from the average gain,
     * but only while slot 0 is paired. Any idle, lost or failed link event switches it off.
     */
    public final GpioHeartbeat alarmController = Gpio3Holder.channel;

    /**
     * Time of the last accepted tryStartFrameChange, which sets the 1500 ms spacing. Example: if
     * one call is accepted at 10,000 ms, a call at 11,200 ms is refused with a request to wait 300
     * ms.
     */
    public long lastFrameChangeTime = 0;
    private static final long FRAME_CHANGE_DELAY = 1500;
    /**
     * True from an accepted tryStartFrameChange until clearFrameChanging. It is written under
     * frameLock and is volatile so that reads outside the lock see the latest value.
     */
    public volatile boolean frameChanging = false;
    /**
     * Failed acks are counted. Counts 1 to 4 schedule a resend, and the fifth failure gives up and
     * reports the failure.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Guards frameChanging, frameRetryCount and pendingFrameChange, so the ack handler decides on
     * a retry from one consistent snapshot.
     */
    public final Object frameLock = new Object();
    /**
     * A failed frame-change ack is retried only while this is true and pendingFrameChange is
     * non-null. Otherwise the failure is reported at once.
     */
    public boolean frameChangeRetrying = false;
    public int frameRetryCount = 0;
    private static final int FRAME_RETRY_DELAY = 500;
    /**
     * The target value last sent by setFrameChange, which a retry resends. null means there is
     * nothing to retry.
     */
    public Boolean pendingFrameChange = null;

    /**
     * Single-thread executors: commandExecutor writes queued commands in submit order, and
     * notifyExecutor delivers passthrough socket data to listeners in arrival order, away from the
     * packet-reading thread.
     */
    public final ExecutorService commandExecutor;
    public final ExecutorService notifyExecutor;
    private static final int COMMAND_TIMEOUT = 5000;
    /**
     * The static defaults are shared by all instances. slotCount limits how many link-status
     * entries are examined, and whether a pair result looks through pairingSlots to find its slot.
     */
    public static int defaultChannelMode = 3;
    public static int defaultSlotMode = 2;
    public static int slotCount = 1;
    public static boolean initialized = false;

    static {
        // Runs once when the class initializes, so the native methods are bound before any
        // instance exists.
        // Without libcf (as on the JVM) only its native methods fail, when called.
        try {
            System.loadLibrary("cf");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * FIFO of radio requests waiting for a dispatch ack. scheduleRadioRequest appends one and each
     * 0x020000C8 ack removes the oldest, so acks are matched to requests purely by order. Access
     * is synchronized on the deque itself.
     */
    public final ArrayDeque<RadioConfig> pendingRadioRequests = new ArrayDeque<>();
    private final static long RADIO_TIMEOUT_MS = COMMAND_TIMEOUT;

    /**
     * Slot whose MAC was last requested, or -1. A dispatch reply for device 131 reads this to
     * label the MAC and then resets it to -1.
     */
    public int pendingSlot = -1;

    /**
     * The caller's list, also shared with both config-state objects. Entries are weak, so
     * listeners that have been collected are skipped, and null references are tolerated in every
     * loop.
     */
    public final ArrayList<WeakReference<ProtocolListener>> listeners;
    public final VpnReadForwarder listenerBridge = new VpnReadForwarder(this);

    /**
     * The build* and convert* methods are implemented in libcf. Here only buildRemoteIoctl is used
     * by the Java code: sendCommand sends its result as the payload of a 0x06000000 frame.
     */
    public native byte[] buildBbConfCandidates(int p0, int p1, int p2, int p3, int p4);

    public native byte[] buildSetBandMode(int p0);

    public native byte[] buildSetBand(int p0);

    public native byte[] buildSetLocalMac(int p0, int p1, int p2, int p3);

    public native byte[] buildSetLocalMacMiniDb(int p0, int p1, int p2, int p3);

    public native byte[] buildSetApMac(int p0, int p1, int p2, int p3);

    public native byte[] buildSetApMacMiniDb(int p0, int p1, int p2, int p3);

    public native byte[] buildSetChanMode(int p0);

    public native byte[] buildSetChan(int p0);

    public native byte[] buildSetChanRemote(int p0, int p1, int p2);

    public native byte[] buildSetBandRemote(int p0, int p1, int p2);

    public native byte[] buildSetBandMiniDb(int p0, int p1);

    public native byte[] buildSetPwrAuto(boolean p0);

    public native byte[] buildSetPwr(int p0);

    public native byte[] buildSetPwrMiniDb(int p0, int p1, int p2, int p3);

    public native byte[] buildSetSlotMac(int p0, int p1, int p2, int p3, int p4);

    public native byte[] buildGetSlotMac(int p0);

    public native byte[] buildRemoteIoctl(long p0, int p1, byte[] p2, int p3);

    /**
     * Its result goes to ProtocolHelper.convertIntsToHex for the MAC string. A null result is
     * logged as a failure.
     */
    public native int[] convertSlotMac(byte[] p0);

    /**
     * The converters can return null; each caller checks for null before reading fields.
     */
    public native GetMcs8030 convertToGetMcs(byte[] p0);

    public native Throughput8030 convertToThroughput(byte[] p0);

    public static native GetStatus8030 convertToGetStatusBean(byte[] p0);

    public native byte[] buildGetStatus(int p0);

    public native byte[] buildGetThroughput(int p0);

    public native byte[] buildGetMcs(int p0, int p1);

    public native byte[] buildSetFreqList(int[] p0);

    public static native RcStatus8030 convertToRcStatus8030(byte[] p0);

    private native void makePacket(byte[] data, int pos);

    /**
     * Static bridge so that code holding an instance can reach the private native makePacket.
     */
    public static void invokeMakePacket(AR8030Utils utils, byte[] data, int pos) {
        utils.makePacket(data, pos);
    }

    public native static void setPortEthJni(int port);

    public native static int getPacketHeaderSize();

    /**
     * Receives the session's VPN file descriptor together with the raw socket bytes when a session
     * is in eth mode.
     */
    private native void BB_ComPacketDataAnalyze(int deviceId, int fd, byte[] data, int len);

    /**
     * One in-flight transfer state for each direction of the config JSON exchange. The ack
     * handlers advance them and request or send the next chunk.
     */
    public final SetCfg8030 setCfgState;
    public final GetCfg8030 getCfgState;

    public static final byte[] headerTag = new byte[]{0x4f, 0x54, 0x52, 0x41}; // OTRA

    public byte[] receiveBuffer = new byte[1536 * 1000];

    public final Logger logger = new Logger(Logger.LOG_TYPE_ALL, "AR8030Utils", "normallogger");

    /**
     * Shares the caller's listener list with both config states, reassigns the static mainHandler,
     * and creates the two executors that dispatchWrite and the passthrough path rely on.
     */
    public AR8030Utils(ArrayList<WeakReference<ProtocolListener>> listeners) {
        this.listeners = listeners;
        mainHandler = new Handler(Looper.getMainLooper());
        getCfgState = new GetCfg8030(listeners);
        setCfgState = new SetCfg8030(listeners);
        commandExecutor = Executors.newSingleThreadExecutor();
        notifyExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Entry point for every decoded packet. Only the header fields come from usbPacket; the
     * payload is always read from the static UsbPacket.data, so the caller must fill that buffer
     * first. It runs on the caller's thread, and the throughput, MCS, RC, channel and band
     * callbacks fire synchronously there. fromRemoteIoctl is passed on to listeners and notifiers,
     * and the 0x06000000 case re-enters this method with it set to true.
     */
    public void dealWithUsbPacket(UsbPacket usbPacket, boolean fromRemoteIoctl) {
        if (Constants.isShowAR8030ParseLog) {
            logger.e("usbPacket reqid: 0x" + Integer.toHexString(usbPacket.reqID) + " , dataLen:  " + usbPacket.dataLen + " ,  MsgID:  " + Integer.toHexString(usbPacket.msgID) + " , sta: " + usbPacket.sta);
        }

        // Splits reqID into four bytes. Example: 0x04020105 gives cmd 0x04, sub-operation 2,
        // deviceId 1 and type 5, which selects the session key "1_5".
        int cmd = (usbPacket.reqID >> 24) & 0x000000ff;
        if (cmd == 0x04) {
            // For socket traffic, sub-operation 1 is a send status and 2 is received data. Any
            // other value matches no case and the packet is dropped.
            int slot = (usbPacket.reqID >> 16) & 0x000000ff;
            int deviceId = (usbPacket.reqID >> 8) & 0x000000ff;
            int type = (usbPacket.reqID) & 0x000000ff;
            switch (slot) {
                case 1: {
                    String key = deviceId + "_" + type;
                    SocketSender ar8030Dev;
                    // Registry reads are synchronized on SessionRegistry.class.
                    synchronized (SessionRegistry.class) {
                        ar8030Dev = SessionRegistry.sessions.get(key);
                    }
                    if (ar8030Dev == null) {
                        if (Constants.isShowAR8030ParseLog) {
                            logger.d("ar8030Dev == null, drop");
                        }
                        return;
                    }
                    // Only a 16-byte status is parsed. Bytes 0 to 7 are a little-endian position
                    // and bytes 8 to 11 a little-endian size; bytes 12 to 15 are not read.
                    // Example: 00 10 00 00 00 00 00 00 gives position 4096.
                    if (usbPacket.dataLen == 16) {
                        long position = ((long) (UsbPacket.data[7] & 0xff) << 56)
                                + ((long) (UsbPacket.data[6] & 0xff) << 48)
                                + ((long) (UsbPacket.data[5] & 0xff) << 40)
                                + ((long) (UsbPacket.data[4] & 0xff) << 32)
                                + ((long) (UsbPacket.data[3] & 0xff) << 24)
                                + ((long) (UsbPacket.data[2] & 0xff) << 16)
                                + ((long) (UsbPacket.data[1] & 0xff) << 8)
                                + (long) (UsbPacket.data[0] & 0xff);
                        int size = ((UsbPacket.data[11] & 0xff) << 24)
                                + ((UsbPacket.data[10] & 0xff) << 16)
                                + ((UsbPacket.data[9] & 0xff) << 8)
                                + (UsbPacket.data[8] & 0xff);

                        ar8030Dev.onSendStatus(usbPacket.sta, position, size);
                    }
                    break;
                }
                case 2: {
                    if (Constants.isShowAR8030ParseLog) {
                        StringBuilder stringBuilder = new StringBuilder(usbPacket.dataLen*3);
                        for (int i = 0; i < usbPacket.dataLen; ++i) {
                            stringBuilder.append(String.format("%02X ", UsbPacket.data[i]));
                        }
                        logger.d("usb read socket: " + stringBuilder.toString());
                    }
                    String key = deviceId + "_" + type;
                    SocketSender ar8030DevSocket;
                    synchronized (SessionRegistry.class) {
                        ar8030DevSocket = SessionRegistry.sessions.get(key);
                    }
                    if (ar8030DevSocket == null) {
                        break;
                    }
                    // Outside eth mode, the bytes are wrapped in a PassthroughData8030 and
                    // delivered on notifyExecutor while holding this instance's monitor.
                    // releaseDataArray runs in finally, so it runs even if a listener throws.
                    if (ar8030DevSocket.ethMode == false) {
                        PassthroughData8030 passthroughData8030 = PassthroughData8030.createWithData(deviceId, usbPacket.dataLen, ar8030DevSocket.type, UsbPacket.data);
                        notifyExecutor.submit(() -> {
                            try {
                                synchronized (this) {
                                    for (WeakReference<ProtocolListener> listener : listeners) {
                                        ProtocolListener protocolListener = listener != null ? listener.get() : null;
                                        if (protocolListener != null) {
                                            protocolListener.onReadCmd(passthroughData8030, DEVICE_TYPE.TYPE_8030, false);
                                        }
                                    }
                                }
                            } finally {
                                passthroughData8030.releaseDataArray();
                            }
                        });
                    } else {
                        // In eth mode a negative descriptor means there is no VPN to write into,
                        // so the data is dropped. Otherwise the native analyzer receives the fd
                        // and the bytes.
                        int fd = ar8030DevSocket.getVpnFd();
                        if (fd < 0) {
                            if (Constants.isShowAR8030ParseLog) {
                                logger.d("fd == " + fd + ", drop");
                            }
                            return;
                        }
                        BB_ComPacketDataAnalyze(deviceId, fd, UsbPacket.data, usbPacket.dataLen);
                    }
                    break;
                }
            }
            // Returning here keeps all 0x04 traffic, including unknown sub-operations, out of the
            // request-ID switch below.
            return;
        }

        // An alias of the shared static buffer, not a copy. The cases below read fixed offsets
        // from it whatever dataLen says.
        final byte[] configureData = UsbPacket.data;
        switch (usbPacket.reqID) {
            // Link status: for each slot below slotCount that has an entry, state 2 means linked
            // and any other state means idle. Linked and lost notifiers are posted only on a
            // change in pairedSlots, so repeated reads don't repeat them. Slot 0 alone drives the
            // GPIO outputs. The loop stops at the first slot with no entry, and ReadStatusNotifier
            // is posted for every packet, even when the bean is null.
            case 0x01000000:
                /* Link 状态包 */
                final GetStatus8030 getStatus8030 = convertToGetStatusBean(UsbPacket.data);
                for (int slot = 0; slot < slotCount; slot++) {
                    if (getStatus8030 != null && getStatus8030.linkStatus != null && slot < getStatus8030.linkStatus.length) {
                        int state = getStatus8030.linkStatus[slot] != null ? getStatus8030.linkStatus[slot].state : 0;
                        if (state == 2) {
                            logger.d("pair ok! from read, slot: " + slot);
                            if (slot == 0) {
                                pairingController.stopWithOnCommand();
                            }
                            if (!pairedSlots[slot]) {
                                pairedSlots[slot] = true;
                                mainHandler.post(new StatusLinkedNotifier(this, slot));
                            }
                        } else {
                            logger.d("pair idle! from read, slot: " + slot);
                            if (slot == 0) {
                                // While pairing on slot 0 is in progress, the pairing indicator
                                // stays on even though the link reads idle.
                                if (pairingSlots[0] == false) {
                                    pairingController.stopWithOffCommand();
                                }
                                alarmController.stopWithOffCommand();
                            }
                            if (pairedSlots[slot]) {
                                pairedSlots[slot] = false;
                                mainHandler.post(new StatusLinkLostNotifier(this, slot));
                            }
                        }
                    } else {
                        break;
                    }
                }
                mainHandler.post(new ReadStatusNotifier(this, getStatus8030));
                break;

            // Throughput goes straight to listeners on the calling thread rather than through
            // mainHandler.
            case 0x01000011:
                final Throughput8030 throughput8030 = convertToThroughput(UsbPacket.data);
                if (throughput8030 == null) {
                    break;
                }
                if (Constants.isShowAR8030ParseLog) {
                    logger.e(throughput8030.toString());
                }
                for (WeakReference<ProtocolListener> listener : listeners) {
                    ProtocolListener protocolListener = listener != null ? listener.get() : null;
                    if (protocolListener != null) {
                        protocolListener.onThroughput(DEVICE_TYPE.TYPE_8030, throughput8030, fromRemoteIoctl);
                    }
                }
                break;

            case 0x01000006:
                final GetMcs8030 getMcsBean = convertToGetMcs(UsbPacket.data);
                if (getMcsBean == null) {
                    break;
                }
                // The reported MCS index is lowered by 2 before listeners see it, so a raw 7
                // arrives as 5.
                getMcsBean.mcs -= 2;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e(getMcsBean.toString());
                }
                for (WeakReference<ProtocolListener> listener : listeners) {
                    ProtocolListener protocolListener = listener != null ? listener.get() : null;
                    if (protocolListener != null) {
                        protocolListener.onReadCmd(getMcsBean, DEVICE_TYPE.TYPE_8030, fromRemoteIoctl);
                    }
                }
                break;

            // A config-read chunk starts with a header of six little-endian 16-bit fields in bytes
            // 0 to 11, and the data starts at byte 12. Example: bytes 10 and 11 holding 20 01 give
            // a length of 288.
            case 0x01000065: {
                int seq = ((configureData[1] & 0xff) << 8) + (configureData[0] & 0xff);
                int rsv = ((configureData[3] & 0xff) << 8) + (configureData[2] & 0xff);
                int total_length = ((configureData[5] & 0xff) << 8) + (configureData[4] & 0xff);
                int total_crc16 = ((configureData[7] & 0xff) << 8) + (configureData[6] & 0xff);
                int cfg_offset = ((configureData[9] & 0xff) << 8) + (configureData[8] & 0xff);
                int length = ((configureData[11] & 0xff) << 8) + (configureData[10] & 0xff);
                if (Constants.isShowAR8030ParseLog) {
                    logger.d("get cfg seq: " + seq + " , rsv: " + rsv + " , total_length: " + total_length + " , total_crc16: "
                            + total_crc16 + " , offset_out: " + cfg_offset + " , length: " + length);
                }
                GetCfg8030 iGetCfg8030 = getCfgState;
                // The chunk must fit both in the received buffer and in the space left in the
                // accumulation buffer. If it doesn't, the transfer ends without any notification.
                if (length > configureData.length - 12
                        || iGetCfg8030.offset + length > iGetCfg8030.data.length) {
                    iGetCfg8030.finish();
                    break;
                }
                System.arraycopy(configureData, 12, iGetCfg8030.data, iGetCfg8030.offset, length);

                // A non-empty chunk advances offset and seq and requests the next chunk from the
                // new offset. A zero-length chunk ends the transfer, and the accumulated bytes are
                // decoded with the default charset. Example: chunks of 1000, 500 and 0 bytes take
                // three requests and yield 1500 bytes of JSON.
                if (length > 0) {
                    iGetCfg8030.offset += length;
                    iGetCfg8030.seq++;
                    requestConfigChunk(iGetCfg8030);
                    break;
                } else {
                    String jsonText = new String(iGetCfg8030.data, 0, iGetCfg8030.offset);
                    mainHandler.post(new ConfigJsonNotifier(this,jsonText,fromRemoteIoctl));
                    iGetCfg8030.finish();
                }
                break;
            }

            case 0x0100006B:
                RcStatus8030 rcStatus8030 = convertToRcStatus8030(UsbPacket.data);
                if (rcStatus8030 == null) {
                    break;
                }
                // Both MCS values are lowered by 2, as in the MCS packet.
                rcStatus8030.localTxMcs -= 2;
                rcStatus8030.peerTxMcs -= 2;
                if (Constants.isShowAR8030ParseLog) {
                    logger.d(rcStatus8030.toString());
                }
                // Only while slot 0 is paired, the alarm blink rate follows the integer average of
                // the two local gains. Example: gains 70 and 75 average to 72, which gives a 500
                // ms interval. Below 60 it stops with the on command, 80 to 89 gives 200 ms, and
                // 90 or more gives 100 ms.
                if (pairedSlots[0]) {
                    int gain = (rcStatus8030.localGainA + rcStatus8030.localGainB) / 2;
                    if (gain < 60) {
                        alarmController.stopWithOnCommand();
                    } else if (gain < 80) {
                        alarmController.setInterval(500);
                        alarmController.start();
                    } else if (gain < 90) {
                        alarmController.setInterval(200);
                        alarmController.start();
                    } else {
                        alarmController.setInterval(100);
                        alarmController.start();
                    }
                }
                for (WeakReference<ProtocolListener> listener : listeners) {
                    ProtocolListener protocolListener = listener != null ? listener.get() : null;
                    if (protocolListener != null) {
                        protocolListener.onReadCmd(rcStatus8030, DEVICE_TYPE.TYPE_8030, fromRemoteIoctl);
                    }
                }
                break;

            // Channel info is 260 bytes: four single bytes, then 32 little-endian 32-bit
            // frequencies, then 32 little-endian 32-bit powers. Frequencies go into longs, and the
            // long cast on the top byte keeps them unsigned.
            case 0x0100000A:
                ChanInfo8030 chanInfo = new ChanInfo8030();
                int chanOffset = 0;
                chanInfo.chanNum = configureData[chanOffset++] & 0xff;
                chanInfo.autoMode = configureData[chanOffset++] & 0xff;
                chanInfo.acsChan = configureData[chanOffset++] & 0xff;
                chanInfo.workChan = configureData[chanOffset++] & 0xff;
                chanInfo.freq = new long[32];
                for (int i = 0; i < 32; i++) {
                    chanInfo.freq[i] = (configureData[chanOffset++] & 0xff)
                            + ((configureData[chanOffset++] & 0xff) << 8)
                            + ((configureData[chanOffset++] & 0xff) << 16)
                            + ((long) (configureData[chanOffset++] & 0xff) << 24);
                }
                chanInfo.power = new int[32];
                for (int i = 0; i < 32; i++) {
                    // Power is assembled as an int, so a top byte of 0x80 or more makes the value
                    // negative.
                    chanInfo.power[i] = (configureData[chanOffset++] & 0xff)
                            + ((configureData[chanOffset++] & 0xff) << 8)
                            + ((configureData[chanOffset++] & 0xff) << 16)
                            + ((configureData[chanOffset++] & 0xff) << 24);
                }
                if (Constants.isShowAR8030ParseLog) {
                    logger.e(chanInfo.toString());
                }
                for (WeakReference<ProtocolListener> listener : listeners) {
                    ProtocolListener protocolListener = listener != null ? listener.get() : null;
                    if (protocolListener != null) {
                        protocolListener.onReadCmd(chanInfo, DEVICE_TYPE.TYPE_8030, fromRemoteIoctl);
                    }
                }
                break;

            // Only the first two bytes are read: band mode, then working band.
            case 0x0100000D:
                BandInfo8030 bandInfo = new BandInfo8030();
                int bandOffset = 0;
                bandInfo.bandMode = configureData[bandOffset++] & 0xff;
                bandInfo.workBand = configureData[bandOffset++] & 0xff;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e(bandInfo.toString());
                }
                for (WeakReference<ProtocolListener> listener : listeners) {
                    ProtocolListener protocolListener = listener != null ? listener.get() : null;
                    if (protocolListener != null) {
                        protocolListener.onReadCmd(bandInfo, DEVICE_TYPE.TYPE_8030, fromRemoteIoctl);
                    }
                }
                break;

            // System info is an 8-byte little-endian id followed by four 32-byte NUL-terminated
            // strings at offsets 8, 40, 72 and 104, 136 bytes in all.
            case 0x01000069:
                long cpr_id = ((configureData[7] & 0xffL) << 56)
                        | ((configureData[6] & 0xffL) << 48)
                        | ((configureData[5] & 0xffL) << 40)
                        | ((configureData[4] & 0xffL) << 32)
                        | ((configureData[3] & 0xffL) << 24)
                        | ((configureData[2] & 0xffL) << 16)
                        | ((configureData[1] & 0xffL) << 8)
                        | (configureData[0] & 0xffL);
                String software_version = readFixedString(configureData, 8);
                String firmware_version = readFixedString(configureData, 40);
                String bin_version = readFixedString(configureData, 72);
                String run_version = readFixedString(configureData, 104);
                SysInfo8030 sysInfo8030 = new SysInfo8030(cpr_id, software_version, firmware_version, bin_version, run_version);
                mainHandler.post(new ReadSysInfoNotifier(this, sysInfo8030, fromRemoteIoctl));
                break;

            // A dispatch ack is credited to the oldest pending radio request. A request with a
            // null radioType is still removed but produces no notification. sta 0 means success.
            case 0x020000C8:
                RadioConfig mappedConfig;
                synchronized (pendingRadioRequests) {
                    mappedConfig = pendingRadioRequests.poll();
                }
                if (Constants.isShowAR8030ParseLog) {
                    logger.d("BB_SET_PRJ_DISPATCH ack, sta=" + usbPacket.sta + ", mapped=" + (mappedConfig != null ? mappedConfig.radioType : null));
                }
                if (mappedConfig != null && mappedConfig.radioType != null) {
                    boolean success = usbPacket.sta == 0;
                    mainHandler.post(new SetRadioNotifier(this, mappedConfig, success, usbPacket));
                }
                break;

            // This ack is accepted and needs no action.
            case 0x020000C9:
                break;

            // Acted on only when the first byte is 131. The MAC is reported for pendingSlot, which
            // is reset to -1 afterwards whether or not conversion succeeded. A reply for any other
            // device leaves pendingSlot unchanged.
            case 0x010000C8: {
                int deviceId = configureData[0] & 0xff;
                logger.d("receive BB_GET_PRJ_DISPATCH, reqId = " + deviceId + ((", dataLen = " + usbPacket.dataLen)));
                if (deviceId != 131) {
                    break;
                }
                int[] macArray = convertSlotMac(configureData);
                if (macArray != null) {
                    int slot = pendingSlot;
                    String mac = ProtocolHelper.convertIntsToHex(macArray);
                    mainHandler.post(new SlotMacNotifier(this, slot, mac));
                } else {
                    logger.e("convertSlotMac failed.");
                }
                pendingSlot = -1;
                break;
            }

            // A link notification carries three bytes: slot id, mode and disconnect reason, and
            // mode 2 means linked. Unlike status reads, it posts its notifier every time, not only
            // on a change. Slot ids of 8 or more are ignored, and the GPIO outputs change for any
            // slot.
            case 0x03020000: {
                if (configureData == null || configureData.length < 3) {
                    break;
                }
                int slot_id = configureData[0] & 0xff;
                int slot_mode = configureData[1] & 0xff;
                int disconnectReason = configureData[2] & 0xff;
                logger.d("----------> linkState: " + slot_id + " , " + slot_mode + " , " + disconnectReason);
                if (slot_id >= pairedSlots.length) {
                    break;
                }
                if (slot_mode != 2) {
                    pairingController.stopWithOffCommand();
                    alarmController.stopWithOffCommand();
                    logger.d("pair idle! from notify");
                    if (pairedSlots[slot_id]) {
                        pairedSlots[slot_id] = false;
                    }
                    mainHandler.post(new LinkLostNotifier(this, slot_id));
                } else {
                    pairingController.stopWithOnCommand();
                    logger.d("pair ok! from notify");
                    if (!pairedSlots[slot_id]) {
                        pairedSlots[slot_id] = true;
                    }
                    mainHandler.post(new LinkedNotifier(this, slot_id));
                }
                break;
            }

            // A pair result is a little-endian 32-bit code, where 0 means success. With one slot
            // the result is credited to slot 0. Otherwise it goes to the first slot marked as
            // pairing, or to 0 if none is. Example: slotCount 2 with only pairingSlots[1] set
            // credits slot 1.
            case 0x03020007: {
                if (configureData == null || configureData.length < 4) {
                    break;
                }
                int pairResult = ((configureData[3] & 0xff) << 24) + ((configureData[2] & 0xff) << 16)
                        + ((configureData[1] & 0xff) << 8) + (configureData[0] & 0xff);
                int slot = 0;
                if (slotCount > 1) {
                    for (int i = 0; i < pairingSlots.length; i++) {
                        if (pairingSlots[i]) {
                            slot = i;
                            break;
                        }
                    }
                }
                logger.d("----------> pairResult: " + pairResult + ", slot: " + slot);
                pairingSlots[slot] = false;
                if (pairResult != 0) {
                    pairingController.stopWithOffCommand();
                    alarmController.stopWithOffCommand();
                    logger.d("pair timeout! from pair");
                    pairedSlots[slot] = false;
                    mainHandler.post(new PairTimeoutNotifier(this, slot));
                } else {
                    pairingController.stopWithOnCommand();
                    logger.d("pair ok! from pair");
                    if (!pairedSlots[slot]) {
                        pairedSlots[slot] = true;
                    }
                    mainHandler.post(new PairSuccessNotifier(this, slot));
                }
                break;
            }

            // A remote ioctl reply has byte 0 for the slot, bytes 1 and 2 for a little-endian
            // length, bytes 3 to 6 for the inner request ID, and the inner payload from byte 7.
            // Example: 01 0C 00 11 00 00 01 gives slot 1, length 12 and inner ID 0x01000011, a
            // throughput reply. The payload is shifted to offset 0 inside the shared buffer and
            // dispatched again with fromRemoteIoctl set.
            case 0x06000000:
                if (usbPacket.sta == 0) {
                    int slot = configureData[0] & 0xff;
                    int dataLen = (configureData[1] & 0xff) + ((configureData[2] & 0xff) << 8);
                    int msgId = (configureData[3] & 0xff) + ((configureData[4] & 0xff) << 8)
                            + ((configureData[5] & 0xff) << 16) + ((configureData[6] & 0xff) << 24);
                    if (Constants.isShowAR8030ParseLog) {
                        logger.e("BB_REMOTE_IOCTL_REQ, slot: " + slot + " , len: " + dataLen + " , msgId: " + msgId);
                    }
                    // Keeps the in-place shift inside the buffer: at most the bytes after the
                    // 7-byte header can be moved.
                    if (dataLen > configureData.length - 7) {
                        if (Constants.isShowAR8030ParseLog) {
                            logger.e("BB_REMOTE_IOCTL_REQ, invalid len: " + dataLen);
                        }
                        break;
                    }
                    UsbPacket recvUsbPacket = new UsbPacket();
                    recvUsbPacket.reqID = msgId;
                    recvUsbPacket.dataLen = dataLen;
                    recvUsbPacket.sta = 0;
                    if (dataLen > 0) {
                        System.arraycopy(configureData, 7, configureData, 0, dataLen);
                    }
                    dealWithUsbPacket(recvUsbPacket, true);
                    break;
                } else {
                    if (Constants.isShowAR8030ParseLog) {
                        logger.e("BB_REMOTE_IOCTL_REQ, sta: " + usbPacket.sta);
                    }
                    break;
                }

            // Each set-command ack from here on follows the same rule: sta 0 is success, and a
            // notifier carrying the packet is posted to the main thread.
            case 0x02000012: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_BAND_MODE " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new SetBandModeNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000013: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_BAND " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new SetBandNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000005: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_CHAN_MODE " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new SetChannelModeNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000006: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_CHAN " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new SetChannelNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000015: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_REMOTE " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new SetRemoteBandChannelNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000021: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_LOCAL_MAC " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new RadioLocalMacNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000003: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_AP_MAC " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new RadioApMacNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000004: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_CANDIDATES " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new RadioCandidatesNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000016: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_BANDWIDTH " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new SetBandwidthNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000009: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_POWER_AUTO " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new RadioPowerAutoNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            case 0x02000008: {
                boolean success = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_POWER " + (success ? "success" : "fail, sta: " + usbPacket.sta));
                }
                mainHandler.post(new RadioPowerNotifier(this, success, usbPacket, fromRemoteIoctl));
                break;
            }

            // Frame-change ack: success clears all retry state. A failure while retrying with a
            // target set resends the same target after 500 ms, up to the fifth failure. Any other
            // failure is reported at once. The decision is made under frameLock, while posting
            // happens outside it. Listeners are notified only of the final outcome, never of a
            // failure that is being retried.
            case 0x02000010:
                boolean ackSuccess = usbPacket.sta == 0;
                if (Constants.isShowAR8030ParseLog) {
                    logger.e("BB_SET_FRAME_CHANGE " + (ackSuccess ? "success" : "fail, sta: " + usbPacket.sta));
                }
                Boolean targetFrameChange = null;
                boolean shouldNotify = false;
                boolean shouldRetry = false;
                synchronized (frameLock) {
                    if (ackSuccess) {
                        frameRetryCount = 0;
                        pendingFrameChange = null;
                        clearFrameChanging();
                        shouldNotify = true;
                    } else if (frameChangeRetrying && pendingFrameChange != null) {
                        frameRetryCount++;
                        if (frameRetryCount < MAX_RETRY_COUNT) {
                            logger.w("set frame change failed, retrying... (" + frameRetryCount + "/" + MAX_RETRY_COUNT + ")");
                            targetFrameChange = pendingFrameChange;
                            shouldRetry = true;
                        } else {
                            logger.e("set frame change failed after " + MAX_RETRY_COUNT + " retries");
                            shouldNotify = true;
                            frameRetryCount = 0;
                            pendingFrameChange = null;
                            clearFrameChanging();
                        }
                    } else {
                        shouldNotify = true;
                        frameRetryCount = 0;
                        pendingFrameChange = null;
                        clearFrameChanging();
                    }
                }
                if (shouldRetry && targetFrameChange != null) {
                    boolean frameChange = targetFrameChange;
                    mainHandler.postDelayed(new SendFlagCommandTask(this, frameChange), FRAME_RETRY_DELAY);
                }
                if (shouldNotify) {
                    mainHandler.post(new SetFrameChangeNotifier(this, ackSuccess, usbPacket, fromRemoteIoctl));
                }
                break;

            // Config write ack: on success, offset advances by the last chunk's length and either
            // the next chunk is sent or the transfer finishes. Example: a total of 2500 goes out
            // as 1011, 1011 and 478 bytes, and the third ack reaches offset 2500 and finishes. Any
            // failure resets the state and reports it, with no retry.
            case 0x02000065: {
                if (usbPacket.sta == 0) {
                    SetCfg8030 iSetCfg8030 = setCfgState;
                    // The compound assignment yields the new offset, which is compared with the
                    // total.
                    int sentLength = iSetCfg8030.offset += iSetCfg8030.length;
                    iSetCfg8030.seq++;
                    if (sentLength < iSetCfg8030.total_length) {
                        sendConfigChunk(iSetCfg8030);
                        break;
                    }
                    iSetCfg8030.finish();
                    mainHandler.post(new SetConfigJsonNotifier(this, fromRemoteIoctl));
                    break;
                }
                setCfgState.reset();
                mainHandler.post(new SetConfigJsonFailNotifier(this, fromRemoteIoctl));
                break;
            }

            case 0x02000066:
                mainHandler.post(new ResetConfigJsonNotifier(this, usbPacket, fromRemoteIoctl));
                break;

            // Unknown IDs are only logged, and only when parse logging is on.
            default:
                if (Constants.isShowAR8030ParseLog) {
                    StringBuilder stringBuilder = new StringBuilder(usbPacket.dataLen*3);
                    for (int i = 0; i < usbPacket.dataLen; ++i) {
                        stringBuilder.append(String.format("%02X ", UsbPacket.data[i]));
                    }
                    logger.d("usb read other: " + stringBuilder.toString());
                }
                break;
        }
    }

    /**
     * Only queues the request and arms a timeout 5000 ms out; it sends nothing. Because acks are
     * matched in FIFO order, requests must be scheduled in the same order their commands are sent.
     */
    public final void scheduleRadioRequest(RADIO_TYPE radioType, boolean enable) {
        RadioConfig requestConfig = new RadioConfig(radioType, enable);
        synchronized (pendingRadioRequests) {
            pendingRadioRequests.offer(requestConfig);
        }
        mainHandler.postDelayed(new DispatchTimeoutTask(this, requestConfig), RADIO_TIMEOUT_MS);
    }

    /**
     * The payload buffer is static, 4096 bytes, and shared by every packet, so building a packet
     * with data overwrites the payload seen by any earlier one. Only the header fields belong to
     * each instance.
     */
    public static class UsbPacket {
        public static final byte[] data = new byte[4096];
        public int reqID = 0;
        public int dataLen = 0;
        public int msgID = 0;
        public int sta = 0;

        public UsbPacket() {
        }

        /**
         * dataLen is clamped to at least 0 and at most the source length. A null source leaves the
         * shared buffer untouched.
         */
        public UsbPacket(int reqID, int dataLen, int msgID, int sta, byte[] data) {
            this.reqID = reqID;
            this.dataLen = Math.max(0, dataLen);
            this.msgID = msgID;
            this.sta = sta;
            if (data != null) {
                if (this.dataLen > data.length) {
                    this.dataLen = data.length;
                }
                System.arraycopy(data, 0, UsbPacket.data, 0, this.dataLen);
            }
        }
    }

    /**
     * A duplicate start or stop returns false and sends nothing. slotId must be 0 to 7 to index
     * the flag arrays. Otherwise the flag and indicator are updated, and a 256-byte dispatch
     * payload is sent: byte 0 is 0xc9 to start or 0xca to stop, byte 4 is the slot bit (slot 2
     * gives 0x04), and bytes 6 to 8 are 100, 0 and 1.
     */
    public final boolean setPairing(int slotId, boolean enable) {
        if (enable) {
            if (pairingSlots[slotId]) {
                logger.w("pairing already started for slot: " + slotId);
                return false;
            }
        } else if (!pairingSlots[slotId]) {
            logger.w("pairing already stopped for slot: " + slotId);
            return false;
        }
        pairingSlots[slotId] = enable;
        if (enable) {
            pairingController.start();
        } else {
            pairingController.stopWithOffCommand();
        }

        byte[] payload = new byte[256];
        payload[0] = (byte) (enable ? 0xc9 : 0xca);
        payload[4] = (byte) (1 << slotId);
        payload[6] = 100;
        payload[7] = 0;
        payload[8] = 1;
        sendFrame(0x020000C8L, payload, payload.length);
        return true;
    }

    /**
     * Status codes are zero or negative and are negated to select one of 16 messages. Example: -6
     * selects the invalid-parameter text. Positive codes and codes beyond -15 fall to the unknown
     * message, which shows the original code.
     */
    public static String errorCodeToString(int errorCode) {
        switch (-errorCode) {
            case 0:
                return "成功";
            case 1:
                return "一般性错误";
            case 2:
                return "软件内部错误";
            case 3:
                return "由于内存不足而造成的错误";
            case 4:
                return "未知的命令请求";
            case 5:
                return "bb_init后无法再配置";
            case 6:
                return "无效的输入参数";
            case 7:
                return "无效的操作";
            case 8:
                return "数据未就绪";
            case 9:
                return "socket已经存在";
            case 10:
                return "socket已经锁定";
            case 11:
                return "socket超过数量限制";
            case 12:
                return "数据不能整体进入内部buffer而发送失败";
            case 13:
                return "加载配置失败";
            case 14:
                return "保存配置失败";
            case 15:
                return "项目不支持而导致的失败";
            default:
                return "未知错误 (错误码: " + errorCode + ")";
        }
    }

    public final void clearFrameChanging() {
        synchronized (frameLock) {
            frameChanging = false;
        }
    }

    /**
     * Uppercase two-digit bytes, each followed by a space, and limit is capped at the array
     * length. Example: {0x0A, 0xFF} with limit 5 gives "0A FF ". A non-positive limit gives "".
     */
    public static String toHexString(byte[] bArray, int limit) {
        if (limit <= 0) {
            return "";
        }
        int size = Math.min(limit, bArray.length);
        StringBuilder sb = new StringBuilder(size * 3);

        for (int i = 0; i < size; i++) {
            String hex = Integer.toHexString(bArray[i] & 0xFF).toUpperCase();
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex).append(' ');
        }
        return sb.toString();
    }

    /**
     * Frames are payloadLen + 19 bytes. The length is little-endian but the request ID is
     * big-endian, and only the low 32 bits of reqID are sent. The check byte is 0xFF XORed over
     * bytes 0 to 16. Example: a 1-byte payload under 0x02000010 gives AA 01 00 00 00 02 00 00 10
     * with the rest zero, so the check is 0x46. A null payload is allowed when payloadLen is 0.
     */
    public final void sendFrame(long reqID, byte[] payload, int payloadLen) {
        byte[] per = new byte[payloadLen + 19];  // 1字节帧头 + 4字节长度 + 4字节命令 + 8字节保留 + 1字节头部校验 + 数据 + 1字节结束
        Arrays.fill(per, (byte) 0);
        per[0] = (byte) 0xAA; // 帧头
        per[1] = (byte) (payloadLen & 0xFF);
        per[2] = (byte) ((payloadLen >> 8) & 0xFF);
        per[3] = (byte) ((payloadLen >> 16) & 0xFF);
        per[4] = (byte) ((payloadLen >> 24) & 0xFF);

        per[5] = (byte) ((reqID >> 24) & 0xFF);
        per[6] = (byte) ((reqID >> 16) & 0xFF);
        per[7] = (byte) ((reqID >> 8) & 0xFF);
        per[8] = (byte) (reqID & 0xFF);

        per[9] = 0;
        per[10] = 0;
        per[11] = 0;
        per[12] = 0;
        per[13] = 0;
        per[14] = 0;
        per[15] = 0;

        per[16] = 0;

        byte headCheck = (byte) 0xFF;
        for (int i = 0; i < 17; i++) {
            headCheck = (byte) (headCheck ^ per[i]);
        }
        per[17] = headCheck;  // 头部校验字节

        int pos = 18;
        if (payloadLen > 0) {
            System.arraycopy(payload, 0, per, pos, payloadLen);
            pos += payloadLen;
        }
        per[pos] = (byte) 0xBB; // 帧尾
        dispatchWrite(per, reqID);
    }

    /**
     * Splits the image into 768-byte blocks, each sent as a 776-byte payload. Bytes 2 and 3 hold
     * the little-endian block length (00 03 is 768), bytes 4 to 7 the target address, and the data
     * follows. Example: 2000 bytes go out as blocks at addr and addr+768, then 464 bytes at
     * addr+1536. A 16-byte frame with length, address and CRC32 ends the sequence. Any exception
     * is printed and swallowed, so the caller gets no failure signal.
     */
    public final void sendFirmwareData(long addr, byte[] data, int firmwareLen) {
        try {
            byte[] per = new byte[776];
            Arrays.fill(per, (byte) 0);
            int len = firmwareLen / 768;
            int i;
            for (i = 0; i < len; i++) {
                per[0] = 0x29;
                per[1] = 0x16;
                per[2] = 0x00;
                per[3] = 0x03;

                long address = addr + i * 768;
                per[4] = (byte) (address & 0xFF);
                per[5] = (byte) ((address >> 8) & 0xFF);
                per[6] = (byte) ((address >> 16) & 0xFF);
                per[7] = (byte) ((address >> 24) & 0xFF);

                System.arraycopy(data, i * 768, per, 8, 768);
                logger.e("Address: " + address + "   , " + toHexString(per, 4));
                sendFrame(0x0200000A, per, per.length);
            }

            // The remainder frame is still 776 bytes long; its length field tells the receiver how
            // many bytes are valid.
            int left = (firmwareLen % 768);
            if (left != 0) {
                per[0] = 0x29;
                per[1] = 0x16;
                per[2] = (byte) (left & 0xFF);
                per[3] = (byte) ((left >> 8) & 0xFF);

                long address = addr + i * 768;
                per[4] = (byte) (address & 0xFF);
                per[5] = (byte) ((address >> 8) & 0xFF);
                per[6] = (byte) ((address >> 16) & 0xFF);
                per[7] = (byte) ((address >> 24) & 0xFF);

                System.arraycopy(data, i * 768, per, 8, left);
                sendFrame(0x0200000A, per, per.length);
            }

            // The CRC32 covers exactly firmwareLen bytes of the source, and its low 32 bits go
            // into bytes 12 to 15.
            CRC32 crc32 = new CRC32();
            crc32.update(data, 0, firmwareLen);
            long CRC = crc32.getValue();
            logger.e("CRC is: " + crc32.getValue());

            per = new byte[16];
            Arrays.fill(per, (byte) 0);
            per[0] = 0x59;
            per[1] = 0x0e;
            per[4] = (byte) (firmwareLen & 0xFF);
            per[5] = (byte) ((firmwareLen >> 8) & 0xFF);
            per[6] = (byte) ((firmwareLen >> 16) & 0xFF);
            per[7] = (byte) ((firmwareLen >> 24) & 0xFF);

            per[8] = (byte) (addr & 0xFF);
            per[9] = (byte) ((addr >> 8) & 0xFF);
            per[10] = (byte) ((addr >> 16) & 0xFF);
            per[11] = (byte) ((addr >> 24) & 0xFF);

            per[12] = (byte) (CRC & 0xFF);
            per[13] = (byte) ((CRC >> 8) & 0xFF);
            per[14] = (byte) ((CRC >> 16) & 0xFF);
            per[15] = (byte) ((CRC >> 24) & 0xFF);
            sendFrame(0x0200000B, per, per.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous writes reach every listener before this returns, while queued commands may go
     * out later. The order between the two paths is therefore not fixed. The 0x04 test looks at
     * the top byte of the low 32 bits.
     */
    public final void dispatchWrite(byte[] data, long reqID) {
        // 固件下载和 socket 数据同步回调，其余命令交给单线程执行
        if (reqID == 0x0200000A
                || reqID == 0x0200000B
                || (int) ((reqID >> 24) & 0xFF) == 0x04) {
            for (WeakReference<ProtocolListener> listener : listeners) {
                ProtocolListener protocolListener = listener != null ? listener.get() : null;
                if (protocolListener != null) {
                    protocolListener.onWrite(data);
                }
            }
        } else {
            commandExecutor.submit(() -> {
                for (WeakReference<ProtocolListener> listener : listeners) {
                    ProtocolListener protocolListener = listener != null ? listener.get() : null;
                    if (protocolListener != null) {
                        protocolListener.onWrite(data);
                    }
                }
            });
        }
    }

    /**
     * A local command uses deviceId directly as the frame's request ID. A remote one is wrapped by
     * the native builder under 0x06000000, and its reply comes back through the 0x06000000 case of
     * dealWithUsbPacket.
     */
    public final void sendCommand(long deviceId, byte[] params, int paramLen, boolean fromRemoteIoctl) {
        if (fromRemoteIoctl) {
            byte[] data = buildRemoteIoctl(deviceId, 0, params, paramLen);
            sendFrame(0x06000000L, data, data.length);
        } else {
            sendFrame(deviceId, params, paramLen);
        }
    }

    /**
     * How long each socket write waits on the session lock for a send status before returning.
     */
    private static final int SOCKET_SEND_TIMEOUT = 20000;

    /**
     * Drops the write if there is no session, if pairedSlots[deviceId] is false (so deviceId must
     * be 0 to 7), or if the session was never opened. The payload is the session's write position
     * as 8 little-endian bytes followed by the data. Example: deviceId 1 with type 5 gives request
     * ID 0x04010105. sockWrPos is not advanced here.
     */
    public final void writeSocket(int deviceId, boolean vpnType, byte[] data, int dataLen) {
        SocketSender ar8030DevSocket = SessionRegistry.getSession(deviceId, vpnType);
        if (ar8030DevSocket == null) {
            if (Constants.isShowAR8030ParseLog) {
                logger.d("ar8030Dev == null, drop");
            }
            return;
        }
        boolean open = pairedSlots[deviceId];
        if (!open || !ar8030DevSocket.started) {
            logger.w("socket write drop: " + open + " , " + ar8030DevSocket.started);
            return;
        }

        if (Constants.isShowAR8030ParseLog) {
            StringBuilder stringBuilder = new StringBuilder(dataLen*3);
            for (int i = 0; i < dataLen; ++i) {
                stringBuilder.append(String.format("%02X ", data[i]));
            }
            logger.d("socket write: " + stringBuilder.toString());
        }
        int reqId = 0x04010000 | (ar8030DevSocket.deviceId << 8) | ar8030DevSocket.type;
        long pos = ar8030DevSocket.sockWrPos;

        ByteBuffer posBuff = ByteBuffer.allocate(8);
        posBuff.order(ByteOrder.LITTLE_ENDIAN);
        posBuff.putLong(pos);
        byte[] posArray = posBuff.array();

        byte[] tmpData = new byte[posArray.length + dataLen];
        System.arraycopy(posArray, 0, tmpData, 0, posArray.length);
        System.arraycopy(data, 0, tmpData, posArray.length, dataLen);

        writeSocketWithRetry(reqId, ar8030DevSocket, tmpData);
    }

    /**
     * Holds session.lock while sending, then waits up to 20 s for a notify. If sendFailed is set
     * by then, it clears the flag and resends the same bytes by recursion; the monitor is
     * reentrant. It returns after the timeout even if no status arrived, and exceptions, including
     * interruption, are printed and swallowed.
     */
    public final void writeSocketWithRetry(int reqId, SocketSender session, byte[] finalData) {
        synchronized (session.lock) {
            try {
                sendFrame(reqId, finalData, finalData.length);
                session.lock.wait(SOCKET_SEND_TIMEOUT);
                if (session.sendFailed) {
                    if (Constants.isShowAR8030ParseLog) {
                        logger.w("socket write rewrite, try again");
                    }
                    session.sendFailed = false;
                    writeSocketWithRetry(reqId, session, finalData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void openSocket(int deviceId, boolean vpnType) {
        SocketSender ar8030DevSocket = SessionRegistry.getSession(deviceId, vpnType);
        if (ar8030DevSocket == null) {
            if (Constants.isShowAR8030ParseLog) {
                logger.d("ar8030Dev == null, drop");
            }
            return;
        }
        // The session's sendTimeout is passed as the timeout argument and its recvTimeout as the
        // tryCount argument.
        arlinkSocketOpen(ar8030DevSocket, ar8030DevSocket.sendTimeout, ar8030DevSocket.recvTimeout);
    }

    /**
     * Sends a 12-byte payload of three little-endian ints under 0x0400xxyy: the constant 3, then
     * tryCount, then timeout. The write position is reset and started is set right after sending,
     * without waiting for an ack.
     */
    public final void arlinkSocketOpen(SocketSender session, int timeout, int tryCount) {
        int reqId = 0x04000000 | (session.deviceId << 8) | session.type;
        byte[] data = new byte[12];
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(3);
        System.arraycopy(bb.array(), 0, data, 0, 4);
        bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(tryCount);
        System.arraycopy(bb.array(), 0, data, 4, 4);
        bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(timeout);
        System.arraycopy(bb.array(), 0, data, 8, 4);
        logger.e("-----------------> arlinkSocketOpen");
        sendFrame(reqId, data, data.length);
        session.sockWrPos = 0;
        session.started = true;
    }

    /**
     * Sends an empty 19-byte frame under 0x0403xxyy and marks the session stopped, so later
     * writeSocket calls are dropped.
     */
    public final void arlinkSocketClose(SocketSender session) {
        int reqId = 0x04030000 | (session.deviceId << 8) | session.type;
        logger.e("-----------------> arlinkSocketClose");
        sendFrame(reqId, null, 0);
        session.sockWrPos = 0;
        session.started = false;
    }

    /**
     * The gate before setFrameChange. It refuses while a change is in progress or within 1500 ms
     * of the last accepted call. On acceptance it records the time, marks the change in progress
     * and resets the retry count.
     */
    public final boolean tryStartFrameChange() {
        synchronized (frameLock) {
            long now = System.currentTimeMillis();
            long timeSinceLast = now - lastFrameChangeTime;
            if (frameChanging) {
                logger.w("Frame change operation is already in progress, please wait.");
                return false;
            }
            if (timeSinceLast < FRAME_CHANGE_DELAY) {
                logger.w("Frame change called too frequently, please wait "
                        + (FRAME_CHANGE_DELAY - timeSinceLast) + "ms.");
                return false;
            }
            lastFrameChangeTime = now;
            frameChanging = true;
            frameRetryCount = 0;
            return true;
        }
    }

    /**
     * Records the target for retries, then sends a 1-byte payload of 1 or 0. frameChanging is
     * cleared as soon as the command is queued, so only the 1500 ms spacing in tryStartFrameChange
     * keeps the next change back until the ack arrives.
     */
    public final void setFrameChange(boolean enable) {
        synchronized (frameLock) {
            pendingFrameChange = enable;
        }
        byte[] payload = new byte[]{(byte) (enable ? 1 : 0)};
        sendFrame(0x02000010L, payload, payload.length);
        clearFrameChanging();
    }

    /**
     * An 8-byte read request: seq in bytes 0 and 1, zero in bytes 2 and 3, offset in bytes 4 and
     * 5, all little-endian with only the low 16 bits kept. Bytes 6 and 7 read as 0x03F3, which is
     * 1011, the same cap sendConfigChunk places on a chunk.
     */
    public final void requestConfigChunk(GetCfg8030 data) {
        byte[] cmdData = new byte[8];
        Arrays.fill(cmdData, (byte) 0);
        cmdData[0] = (byte) (data.seq & 0xFF);
        cmdData[1] = (byte) ((data.seq >> 8) & 0xFF);
        cmdData[4] = (byte) (data.offset & 0xFF);
        cmdData[5] = (byte) ((data.offset >> 8) & 0xFF);
        cmdData[6] = (byte) 0xF3;
        cmdData[7] = (byte) 0x03;
        sendCommand(0x01000065L, cmdData, cmdData.length, data.isRemote);
        data.operate();
    }

    /**
     * The payload is always 1024 bytes: a 4-byte seq, then 16-bit total length, CRC, offset and
     * chunk length, then up to 1011 data bytes. Example: total 2500 at offset 2022 gives a
     * 478-byte chunk. total_length, total_crc16 and data must be set before the first call, and
     * the ack handler advances offset.
     */
    public final void sendConfigChunk(SetCfg8030 data) {
        byte[] cmdData = new byte[1024];
        ByteBuffer bb = ByteBuffer.wrap(cmdData).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(data.seq);
        bb.putShort((short) (data.total_length & 0xFFFF));
        bb.putShort((short) (data.total_crc16 & 0xFFFF));
        data.length = data.total_length - data.offset > 1011
                ? 1011 : (data.total_length - data.offset);
        bb.putShort((short) (data.offset & 0xFFFF));
        bb.putShort((short) (data.length & 0xFFFF));
        bb.put(data.data, data.offset, data.length);
        if (Constants.isShowAR8030ParseLog) {
            logger.d("setConfigJson: " + data.toString());
        }
        sendCommand(0x02000065L, cmdData, cmdData.length, data.isRemote);
        data.operate();
    }

    /**
     * Reads at most 32 bytes and stops at the first zero byte, so a field with no terminator
     * yields all 32 bytes. The bytes are decoded as UTF-8.
     */
    public static String readFixedString(byte[] source, int offset) {
        int len = 0;
        for (int i = 0; i < 32 && source[offset + i] != 0; i++) {
            len++;
        }
        return new String(source, offset, len, StandardCharsets.UTF_8);
    }

}
