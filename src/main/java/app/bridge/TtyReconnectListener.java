/*
 * Reconnector callbacks for the TTY link. A reconnect restarts the I/O threads, and giving up is
 * reported on the main handler.
 */
package app.bridge;

import com.peldevo.station.chuanyun.Reconnector;
import com.peldevo.station.tty.GiveUpNotifier;
import com.peldevo.station.tty.TtyManager;

public final class TtyReconnectListener implements Reconnector.ReConnectorListener {
    public final TtyManager manager;

    public TtyReconnectListener(TtyManager manager) {
        this.manager = manager;
    }

    /**
     * A new reader starts on every reconnect, a writer only when none runs.
     */
    @Override
    public void onReconnect() {
        // Nothing starts once the link has been taken offline.
        if (TtyManager.online) {
            new Thread(new SerialReadTask(manager)).start();
            if (!TtyManager.writerStarted) new Thread(new TtyWriteTask(manager)).start();
        }
    }

    @Override
    public void onGiveUp() {
        // GiveUpNotifier runs on TtyManager.mainHandler's thread.
        TtyManager.mainHandler.post(new GiveUpNotifier(this));
    }
}
