/*
 * Runs an upgrade exchange. sendPacket frames a payload behind a ten-byte header for the
 * listener's onWrite. onAck moves a numeric state and posts handler messages by ACK result, and
 * destroy stops the run and cancels the timeout timer. Sending and resending lost frames run on
 * separate threads that share this helper's public fields.
 */
package com.peldevo.station.prorocol;

import android.os.Message;

import app.bridge.AppFirmwareSender;
import app.bridge.LostFrameResender;

import com.peldevo.station.log.Logger;
import com.peldevo.station.prorocol.bean.ACK;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

public class UpgradeHelper {
    public final InputStream inputStream;

    public interface UpgradeListener {
        void onWrite(byte[] buffer);

        void onFlashing();

        void onStart();

        void onResend(int index, int size);

        void onProcess(int process, int count);

        void onComplete();

        void onFail(String msg);
    }

    /**
     * Static and replaced by every constructor call.
     */
    public static Logger logger = null;
    // 状态定义
    public volatile int state = 0;
    public final ArrayList<byte[]> pendingPackets = new ArrayList<byte[]>(2000);

    public boolean running = true, appUpgrade = false, resending = false, delayAfterFirstFrame = false;
    public int tickCount = 0;
    public Timer timeoutTimer = null;
    public UpgradeListener listener = null;
    public final UpgradeMessageHandler handler = new UpgradeMessageHandler(this);




    public UpgradeHelper(InputStream inputStream) {
        logger = new Logger(Logger.LOG_TYPE_ALL, "UpgradeHelper", "normallogger");
        this.inputStream = inputStream;
    }

    public final void sendPacket(byte[] payload, int length) {
        // Example: payload 0x01 0xFF of length 2 gives 12 bytes. Bytes 6 and 7 are 2 and 0, and
        // the sum 256 is stored as 0 then 1.
        byte[] pkt = new byte[length + 10];
        pkt[0] = (byte) 0xFF;
        pkt[1] = 0x5a;
        pkt[2] = 0x01;
        pkt[3] = 0x00;
        pkt[4] = 0x01;
        pkt[5] = 0x00;
        pkt[6] = (byte) (length & 0xFF);
        pkt[7] = (byte) ((length >> 8) & 0xFF);

        int acc = 0;
        if (length != 0) {
            for (int i = 0; i < length; i++) {
                int signed = payload[i] & 0xFF;
                acc += signed;
                pkt[i + 10] = (byte) signed;
            }

            pkt[8] = (byte) (acc & 0xFF);
            // The checksum is the unsigned byte sum kept to 16 bits, low byte first like the
            // length.
            pkt[9] = (byte) ((acc & 0xFFFF) >> 8);
        } else {
            pkt[8] = (byte) 0;
            pkt[9] = (byte) 0;
        }

        if (listener != null) {
            listener.onWrite(pkt);
        }
    }

    public void destroy() {
        this.running = false;

        if (this.timeoutTimer != null) {
            // Nulling the timer lets later checks see that none is pending.
            this.timeoutTimer.cancel();
            this.timeoutTimer.purge();
            this.timeoutTimer = null;
        }
    }

    public void onAck(ACK ack) {
        // Results other than 0, 1, 2 and 5 are ignored.
        switch (ack.res) {
            case 0:
                Message message = handler.obtainMessage();
                message.what = 13;
                message.obj = "ACK_FAIL";
                handler.sendMessage(message);
                destroy();
                logger.e("ACK_FAIL   " + System.currentTimeMillis());
                break;
            case 1:
                // ACK_RECEIVED
                if (state == 3) {
                    if (this.timeoutTimer != null) {
                        this.timeoutTimer.cancel();
                        this.timeoutTimer.purge();
                        this.timeoutTimer = null;
                    }

                    state = 4;
                    logger.e("################################################ PACKET_COMPLETED #####################");
                } else {
                    if (this.timeoutTimer != null) {
                        this.timeoutTimer.cancel();
                        this.timeoutTimer.purge();
                        this.timeoutTimer = null;
                    }

                    state = 2;
                }
                logger.e("ACK_RECEIVED     tickTest:  " + tickCount + "    " + System.currentTimeMillis());
                break;
            case 2:
                // ACK_LOST
                logger.e("ACK_LOST\n" + ack.toString() + "\n" + System.currentTimeMillis());
                // A lost-frame ACK that lists no frames starts nothing.
                if (ack.lostNum != null && ack.lostNum.length != 0) {
                    // No new resender thread is started while resending is true.
                    if(!resending){
                        new Thread(new LostFrameResender(this,ack)).start();
                    }
                }
                break;
            case 5:
                // ACK_FINISH
                handler.obtainMessage(14).sendToTarget();
                logger.e("ACK_FINISH   " + System.currentTimeMillis());
                break;

            default:
                break;
        }
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public void startUpgradeApp(boolean appUpgrade) {
        // Set before the thread starts, so that thread sees the value.
        this.appUpgrade=appUpgrade;
        new Thread(new AppFirmwareSender(this, appUpgrade)).start();
    }
}
