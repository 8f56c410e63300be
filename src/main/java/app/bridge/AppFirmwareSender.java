/*
 * Reads a firmware image from helper.inputStream into framed packets, then sends them one at a
 * time under a small state machine kept in helper.state and shared with RetryTimerTask. The first
 * phase splits the stream into 496-byte payloads behind a 6-byte header and queues them in
 * helper.pendingPackets. The second phase walks that list and arms a 200 ms retry timer for each
 * frame. Progress and outcome reach the UI as messages on helper.handler: 10 at start, 12 for each
 * frame, 13 with error text and 11 on completion.
 */
package app.bridge;

import android.os.Bundle;
import android.os.Message;

import com.peldevo.station.prorocol.UpgradeHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public final class AppFirmwareSender implements Runnable {
    public final UpgradeHelper helper;
    public final boolean appFlag;

    public AppFirmwareSender(UpgradeHelper helper, boolean appFlag) {
        this.helper = helper;
        this.appFlag = appFlag;
    }

    @Override
    public void run() {
        // success is set only at the end of the second phase, so an exception or a cleared running
        // flag means message 11 is never sent.
        boolean success = false;
        InputStream in = helper.inputStream;
        if (in == null) {
            UpgradeHelper.logger.e("inputStream is NULL");
            Message msg = helper.handler.obtainMessage();
            msg.what = 13;
            msg.obj = "inputStream is NULL";
            helper.handler.sendMessage(msg);
            return;
        }

        Message msg = helper.handler.obtainMessage();
        msg.what = 10;
        UpgradeHelper.logger.d("升级AR8020 App文件 (Size < 2Mbyte), 准备开始升级...\n");

        helper.handler.sendMessage(msg);

        try {
            // 每一个包带496字节数据
            int CHUNK_SIZE = 496;
            int read = 0;
            int curFrame = 0;
            final int header_size = 6;

            // The frame count comes from available() before any read. For example, 1000 bytes
            // gives (1000 + 495) / 496 = 3 frames, carrying 496, 496 and 8 bytes.
            int available = in.available();
            int totalFrame = (available + CHUNK_SIZE - 1) / CHUNK_SIZE;

            // Reading stops early when running is cleared or the stream ends. Each pass fills
            // bytes 6..501 of a fresh buffer so the header can be written in front of the payload.
            while (helper.running && curFrame < totalFrame) {
                byte[] partToFlashData = new byte[CHUNK_SIZE + header_size];

                // 保留6字节用于之后塞帧头
                read = in.read(partToFlashData, header_size, CHUNK_SIZE);

                if (read == -1) {
                    break;
                }

                // Header layout: byte 0 is 1 when appFlag is set and 0 otherwise, and byte 1 is 0.
                // Bytes 2-3 hold the zero-based frame index and bytes 4-5 the frame total, both
                // low byte first, so only the low 16 bits of each are carried.
                partToFlashData[0] = appFlag ? (byte) 1 : (byte) 0;
                partToFlashData[1] = 0;
                //当前帧
                partToFlashData[2] = (byte) (curFrame & 0xFF);
                partToFlashData[3] = (byte) ((curFrame >> 8) & 0xFF);

                //总帧数
                partToFlashData[4] = (byte) (totalFrame & 0xFF);
                partToFlashData[5] = (byte) ((totalFrame >> 8) & 0xFF);

                curFrame++;

                // A short read trims the packet to the header plus the bytes actually read; in the
                // example, the third packet is 6 + 8 = 14 bytes. Full reads keep the 502-byte
                // buffer.
                if (read < CHUNK_SIZE) {
                    byte[] buff = new byte[read + header_size];
                    System.arraycopy(partToFlashData, 0, buff, 0,
                            partToFlashData.length - (CHUNK_SIZE - read));
                    partToFlashData = buff;
                }
                helper.pendingPackets.add(partToFlashData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg2 = helper.handler.obtainMessage();
            msg2.what = 13;
            msg2.obj = e.toString();
            helper.handler.sendMessage(msg2);
            return;
        } finally {
            try {
                helper.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // The frame total here is recounted from the list, not taken from the header value.
            int totalFrame = helper.pendingPackets.size();
            byte[] data = new byte[496 + 6];
            int curFrame = 0;

            // State 2 means the next frame may go out. After a send the state becomes 1 (waiting)
            // or 3 (last frame sent). RetryTimerTask turns 1 into 5 after 200 ms, and state 4
            // aborts. The loop advances only when the state is 2 again; any other value just
            // sleeps 20 ms.
            helper.state = 2;

            // Once the last frame is sent, curFrame equals totalFrame and the loop ends right
            // after its pause, so the last frame is never resent here.
            while (helper.running && curFrame < totalFrame) {
                if (helper.state == 2) {
                    data = helper.pendingPackets.get(curFrame);
                    curFrame++;
                    if (curFrame < totalFrame) {
                        helper.state = 1;
                    } else {
                        helper.state = 3;
                    }
                    // tickCount mirrors the one-based count of frames sent so far.
                    helper.tickCount = curFrame;

                    UpgradeHelper.logger.e("curFrame:  " + curFrame + "  totalFrame: " + totalFrame + "  tickTest:  " + helper.tickCount + "    " + System.currentTimeMillis());

                    // Each frame replaces the timer and cancels the previous one, so only the
                    // latest frame's 200 ms retry can fire.
                    if (helper.timeoutTimer != null) {
                        helper.timeoutTimer.cancel();
                    }
                    helper.timeoutTimer = new Timer();
                    helper.timeoutTimer.schedule(new RetryTimerTask(helper), 200);

                    helper.sendPacket(data, data.length);

                    if (curFrame == totalFrame) {
                        UpgradeHelper.logger.e("#################################################Now curFrame == totalFrame");
                    }
                    // Message 12 carries the one-based frame index and the total in its bundle for
                    // progress display.
                    Message msg2 = helper.handler.obtainMessage();
                    msg2.what = 12;
                    final StringBuilder log = new StringBuilder();
                    log.append("Partition: ");
                    log.append(1).append(" / ").append(1).append(",        ");
                    log.append("Packet: ");
                    log.append(String.format("% 4d", curFrame)).append(" / ").append(String.format("% 4d", totalFrame)).append(",        ");
                    log.append("[512byte/packet]");

                    UpgradeHelper.logger.d(log.toString());

                    Bundle bundle = new Bundle();
                    bundle.putInt("FrameIndex", curFrame);
                    bundle.putInt("FrameTotal", totalFrame);

                    msg2.setData(bundle);
                    helper.handler.sendMessage(msg2);
                    // 第一帧之后按需多等待一段时间
                    if (helper.delayAfterFirstFrame && curFrame == 1) {
                        Thread.sleep(3000);
                    } else {
                        Thread.sleep(2);
                    }
                } else if (helper.state == 5) {
                    StringBuilder log = new StringBuilder();
                    log.append("Partition: ");
                    log.append(1).append(" / ").append(1).append(",        ");
                    log.append("Packet: ");
                    log.append(String.format("% 4d", curFrame)).append(" / ").append(String.format("% 4d", totalFrame)).append(",        ");
                    log.append("[512byte/packet]");

                    UpgradeHelper.logger.d(log.toString());

                    helper.sendPacket(data, data.length);

                    if (helper.delayAfterFirstFrame && curFrame == 1) {
                        Thread.sleep(3000);
                    } else {
                        Thread.sleep(100);
                    }
                } else if (helper.state == 4) {
                    break;
                } else {
                    Thread.sleep(20);
                }
            }
            // The timer is torn down once the loop ends, whether all frames went out, state 4
            // aborted the loop or running was cleared.
            if (helper.timeoutTimer != null) {
                helper.timeoutTimer.cancel();
                helper.timeoutTimer.purge();
                helper.timeoutTimer = null;
            }
            success = helper.running;
        } catch (Exception e) {
            e.printStackTrace();
            Message msg2 = helper.handler.obtainMessage();
            msg2.what = 13;
            msg2.obj = e.toString();
            helper.handler.sendMessage(msg2);
        }

        if (success) {
            UpgradeHelper.logger.d("AR8020 App固件发送完成...");
            helper.handler.obtainMessage(11).sendToTarget();
        }
        // resending is cleared after the sending phase, whether it succeeded or threw.
        helper.resending = false;
    }
}
