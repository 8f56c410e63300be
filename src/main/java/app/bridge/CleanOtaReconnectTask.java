/*
 * Resumes the clean OTA upload after the device comes back. If the session is down, it sets
 * uploading and connects, and CleanOtaConnectionListener starts the upload when the connection is
 * made. If the session is already connected, it checks the image file and starts the scp transfer
 * itself, reporting progress to CleanOtaWorker.progressTracker.
 */
package app.bridge;

import com.peldevo.station.ssh.CleanOtaUploadStartTask;
import com.peldevo.station.ssh.CleanOtaWorker;
import com.peldevo.station.ssh.sshutils.SessionController;

import java.io.File;

/** Connects if needed, otherwise starts the image upload. */
public final class CleanOtaReconnectTask implements Runnable {

    @Override
    public void run() {
        CleanOtaWorker.connected = SessionController.isConnected();
        if (!CleanOtaWorker.connected) {
            // 未连接, 发起连接
            CleanOtaWorker.uploading = true;
            CleanOtaWorker.session.connect();
        } else {
            // 已连接, 继续执行下一步操作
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
}
