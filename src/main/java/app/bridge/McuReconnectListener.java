/*
 * Restarts the MCU link when the reconnector fires. Each reconnect while online starts a new
 * reader thread, but a writer starts only if none has set initDone. Giving up posts a notifier to
 * McuManager.handler.
 */
package app.bridge;

import com.peldevo.station.chuanyun.Reconnector;
import com.peldevo.station.mcu.GiveUpConnectNotifier;
import com.peldevo.station.mcu.McuManager;

public final class McuReconnectListener implements Reconnector.ReConnectorListener {
    public final McuManager manager;

    public McuReconnectListener(McuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReconnect() {
        if (McuManager.online) {
            new Thread(new McuReader(manager)).start();

            if (!McuManager.initDone) {
                new Thread(new McuWriter(manager)).start();
            }
        }
    }

    @Override
    public void onGiveUp() {
        McuManager.handler.post(new GiveUpConnectNotifier(this));
    }
}
