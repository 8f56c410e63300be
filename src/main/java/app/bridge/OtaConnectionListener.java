/*
 * Tracks the SSH link for the OTA flow in OtaWorker.connected and starts the upload on the first
 * connect while a connect is pending.
 */
package app.bridge;

import com.peldevo.station.ssh.OtaWorker;
import com.peldevo.station.ssh.sshutils.ConnectionStatusListener;

public final class OtaConnectionListener implements ConnectionStatusListener {
    @Override
    public void onConnected() {
        if (!OtaWorker.connected) {
            OtaWorker.logger.d("ssh connected");
            OtaWorker.connected = true;
            if (OtaWorker.connecting)
                OtaWorker.uploadFile();
        }
    }

    @Override
    public void onDisconnected(String reason) {
        OtaWorker.logger.d("ssh disconnected, " + reason);
        // A drop while a job is running ends it as failed; when idle, only the flag is cleared.
        if (OtaWorker.connected) {
            if (!OtaWorker.idle)
                OtaWorker.finish(false, "ssh disconnected, " + reason);
            OtaWorker.connected = false;
        }
    }
}
