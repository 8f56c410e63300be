/*
 * Timer task that the Reconnector schedules for each retry; when it fires, it calls the
 * reconnector's current listener if one is set.
 */
package com.peldevo.station.chuanyun;

import java.util.TimerTask;

public final class ReconnectTask extends TimerTask {

    public final Reconnector reconnector;

    public ReconnectTask(Reconnector reconnector) {
        this.reconnector = reconnector;
    }

    @Override
    public final void run() {
        if (this.reconnector.listener != null) {
            this.reconnector.listener.onReconnect();
        }
    }

}
