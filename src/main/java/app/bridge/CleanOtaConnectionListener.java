/*
 * Reacts to SSH connection events for the clean OTA flow and keeps CleanOtaWorker.connected in
 * step, so repeated callbacks are ignored. On a fresh connection it either runs the
 * clean-and-reboot step, when the first connect is pending, or resumes the image upload after a
 * reconnect requested by CleanOtaReconnectTask.
 */
package app.bridge;

import com.peldevo.station.ssh.CleanOtaUploadStartTask;
import com.peldevo.station.ssh.CleanOtaWorker;
import com.peldevo.station.ssh.sshutils.ConnectionStatusListener;

import java.io.File;

/** Handles SSH connection state for the clean OTA flow. */
public final class CleanOtaConnectionListener implements ConnectionStatusListener {

    @Override
    public void onConnected() {
        if (CleanOtaWorker.connected) return;
        CleanOtaWorker.connected = true;

        if (CleanOtaWorker.connecting) {
            CleanOtaWorker.runCleanAndReboot();
        } else if (CleanOtaWorker.uploading) {
            // 重连成功, 继续上传文件
            CleanOtaWorker.uploading = false;
            File f = new File(CleanOtaWorker.filePath);
            if (!f.exists()) {
                CleanOtaWorker.finish(false, "file not exists");
                return;
            }
            CleanOtaWorker.handler.post(new CleanOtaUploadStartTask());
            CleanOtaWorker.logger.d("scp start upload");
            CleanOtaWorker.session.scpUploadFile(CleanOtaWorker.filePath, "/tmp/artosyn-upgrade-sirius-0.0.0.1.img", CleanOtaWorker.progressTracker);
        }
    }

    @Override
    public void onDisconnected(String cause) {
        if (!CleanOtaWorker.connected) return;
        CleanOtaWorker.connected = false;
    }
}
