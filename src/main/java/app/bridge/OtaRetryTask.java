/*
 * Runs OtaWorker.uploadFile on its own thread to restart the upload.
 */
package app.bridge;

import com.peldevo.station.ssh.OtaWorker;

/** Retries the firmware upload. */
public final class OtaRetryTask implements Runnable {
    @Override
    public void run() {
        OtaWorker.uploadFile();
    }
}
