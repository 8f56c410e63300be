/*
 * Fires once per frame, 200 ms after a send. If the sender is still waiting on that frame (state
 * 1), it switches the state to 5 so the sender loop resends the frame.
 */
package app.bridge;

import com.peldevo.station.prorocol.UpgradeHelper;

import java.util.TimerTask;

public final class RetryTimerTask extends TimerTask {
    public final UpgradeHelper helper;

    public RetryTimerTask(UpgradeHelper h) {
        this.helper = h;
    }

    @Override
    public void run() {
        if (helper.state == 1) {
            UpgradeHelper.logger.e("##################### This is Retry to Send Packet! ########################");
            helper.state = 5;
        }
    }
}
