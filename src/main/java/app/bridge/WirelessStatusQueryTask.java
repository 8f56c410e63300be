/*
 * When a Timer runs it, builds a status query with Fly.createCmdQueryStatus and sends it through
 * the ProtocolHelper. It does this only while helper.running is true; otherwise the run does
 * nothing.
 */
package app.bridge;

import com.peldevo.station.prorocol.Fly;
import com.peldevo.station.prorocol.ProtocolHelper;

import java.util.TimerTask;

/**
 * TimerTask that sends a status query command while the helper is running.
 */
public final class WirelessStatusQueryTask extends TimerTask {
    public final ProtocolHelper helper;

    public WirelessStatusQueryTask(ProtocolHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        if (helper.running) {
            ProtocolHelper.logger.d("onwrite QueryWirelessInfo");
            byte[] queryWirelessInfo = Fly.createCmdQueryStatus();
            helper.sendBytes(queryWirelessInfo);
        }
    }
}
