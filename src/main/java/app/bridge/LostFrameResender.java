/*
 * Resends the frames an ACK lists as lost, using the same state machine, retry timer and handler
 * messages as AppFirmwareSender, except that progress goes out as message 15. ack.lostNum holds
 * indexes into helper.pendingPackets, so the packets queued by the first send must still be there.
 * resending is set for the whole run and cleared at the end, and completion sends message 11 only
 * if running is still set.
 */
package app.bridge;

import android.os.Bundle;
import android.os.Message;

import com.peldevo.station.prorocol.UpgradeHelper;
import com.peldevo.station.prorocol.bean.ACK;

import java.util.Timer;

/** Retransmits firmware frames reported as lost by the device. */
public final class LostFrameResender implements Runnable {
    public final UpgradeHelper helper;
    public final ACK ack;

    public LostFrameResender(UpgradeHelper helper, ACK ack) {
        this.helper = helper;
        this.ack = ack;
    }

    @Override
    public void run() {
        helper.resending = true;
        boolean success = false;
        // The number of sends equals the number of lost indexes. For example, lostNum {3, 7} gives
        // two sends, pendingPackets[3] then [7], reported as 1/2 and 2/2.
        int totalFrame = ack.lostNum.length;
        try {
            byte[] data = new byte[502];
            int curFrame = 0;

            // Starting in state 2 lets the first lost frame go out at once. After that the loop
            // waits for the state to return to 2, as in AppFirmwareSender.
            helper.state = 2;

            while (helper.running && curFrame < totalFrame) {
                if (helper.state == 2) {
                    // A lostNum entry outside the list size throws, which is caught below and
                    // reported as message 13.
                    data = helper.pendingPackets.get(ack.lostNum[curFrame]);
                    curFrame++;
                    if (curFrame < totalFrame) {
                        helper.state = 1;
                    } else {
                        helper.state = 3;
                    }
                    helper.tickCount = curFrame;

                    UpgradeHelper.logger.e("curFrame:  " + curFrame + "  totalFrame: " + totalFrame + "  tickTest:  " + helper.tickCount + "    " + System.currentTimeMillis());

                    if (helper.timeoutTimer != null) {
                        helper.timeoutTimer.cancel();
                    }
                    helper.timeoutTimer = new Timer();
                    helper.timeoutTimer.schedule(new RetryTimerTask(helper), 200);

                    helper.sendPacket(data, data.length);

                    if (curFrame == totalFrame) {
                        UpgradeHelper.logger.e("#################################################Now curFrame == totalFrame");
                    }
                    Message msg2 = helper.handler.obtainMessage();
                    msg2.what = 15;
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
                    // Unlike the first send, there is no extra wait after frame one; the gap is
                    // always 2 ms.
                    Thread.sleep(2);
                } else if (helper.state == 5) {
                    StringBuilder log = new StringBuilder();
                    log.append("Partition: ");
                    log.append(1).append(" / ").append(1).append(",        ");
                    log.append("Packet: ");
                    log.append(String.format("% 4d", curFrame)).append(" / ").append(String.format("% 4d", totalFrame)).append(",        ");
                    log.append("[512byte/packet]");

                    UpgradeHelper.logger.d(log.toString());

                    // Resends the most recent lost frame every 100 ms for as long as the state
                    // stays 5.
                    helper.sendPacket(data, data.length);

                    Thread.sleep(100);
                } else if (helper.state == 4) {
                    break;
                } else {
                    Thread.sleep(20);
                }
            }
            if (helper.timeoutTimer != null) {
                helper.timeoutTimer.cancel();
                helper.timeoutTimer.purge();
                helper.timeoutTimer = null;
            }
            // success stays false after an exception or a stop, so no completion message is sent.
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
        helper.resending = false;
    }
}
