/*
 * Tracks the SSH link for the version read in VersionWorker.connected and starts VersionReadTask
 * on a new thread at the first connect while a connect is pending.
 */
package app.bridge;

import com.peldevo.station.ssh.VersionWorker;
import com.peldevo.station.ssh.sshutils.ConnectionStatusListener;

/** Handles SSH connection state for the version-read flow. */
public final class VersionConnectionListener implements ConnectionStatusListener {

    @Override
    public void onConnected() {
        if (VersionWorker.connected) return;
        VersionWorker.logger.d("ssh connected");
        VersionWorker.connected = true;

        if (VersionWorker.connecting) {
            new Thread(new VersionReadTask()).start();
        }
    }

    @Override
    public void onDisconnected(String cause) {
        VersionWorker.logger.d("ssh disconnected, " + cause);
        if (!VersionWorker.connected) return;
        // A drop during an active read ends it as failed; the flag is cleared afterwards either
        // way.
        if (!VersionWorker.idle) VersionWorker.finish(false, "ssh disconnected, " + cause);
        VersionWorker.connected = false;
    }
}
