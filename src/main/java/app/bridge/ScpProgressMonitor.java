package app.bridge;

import com.peldevo.station.ssh.OtaProgressTask;
import com.peldevo.station.ssh.OtaUploadSuccessTask;
import com.peldevo.station.ssh.OtaWorker;
import com.peldevo.station.ssh.sshutils.FileProgressMonitor;

/**
 * Upload progress of OtaWorker's image. When the copy ends it reports success and has the module
 * print the image's md5sum, which OtaPromptPoller checks before the image is sent on.
 */
public final class ScpProgressMonitor implements FileProgressMonitor {
    public long totalSize = 0;
    public long uploadedBytes = 0;

    @Override
    public void init(int op, String src, String dest, long max) {
        totalSize = max;
        uploadedBytes = 0;
    }

    @Override
    public boolean count(long count) {
        uploadedBytes += count;
        OtaWorker.handler.post(new OtaProgressTask(this));
        return true;
    }

    @Override
    public void end() {
        OtaWorker.handler.post(new OtaUploadSuccessTask());
        OtaWorker.uploading = true;
        // The poller reads the last line at once: drop the previous attempt's md5sum answer.
        OtaWorker.terminal.prompt = "";
        new Thread(new OtaPromptPoller()).start();
        OtaWorker.session.executeCommand(OtaWorker.handler, OtaWorker.terminal, null, "md5sum /tmp/artosyn-upgrade-sirius-0.0.0.1.img");
    }

    @Override
    public void onFail() {
        OtaWorker.finish(false, "upload fail");
    }
}
