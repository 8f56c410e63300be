/*
 * Tracks the clean OTA scp upload. The byte counts reset in init grow with each count callback,
 * which posts a progress task on CleanOtaWorker.handler and returns true so the transfer
 * continues. Completion posts the upgrade task and starts CleanOtaFlagTask on a new thread;
 * failure ends the job as failed.
 */
package app.bridge;

import com.peldevo.station.ssh.CleanOtaProgressTask;
import com.peldevo.station.ssh.CleanOtaUpgradeTask;
import com.peldevo.station.ssh.CleanOtaWorker;
import com.peldevo.station.ssh.sshutils.FileProgressMonitor;

/**
 * Tracks file upload progress and handles upload completion.
 * On completion, posts to the UI and starts the flag task.
 */
public final class UploadProgressMonitor implements FileProgressMonitor {
    public long totalBytes = 0;
    public long sentBytes = 0;

    @Override
    public void init(int op, String src, String dest, long max) {
        this.totalBytes = max;
        this.sentBytes = 0;
    }

    @Override
    public boolean count(long count) {
        this.sentBytes += count;
        CleanOtaWorker.handler.post(new CleanOtaProgressTask(this));
        return true;
    }

    @Override
    public void end() {
        CleanOtaWorker.handler.post(new CleanOtaUpgradeTask());
        new Thread(new CleanOtaFlagTask()).start();
    }

    @Override
    public void onFail() {
        CleanOtaWorker.finish(false, "upload fail");
    }
}
