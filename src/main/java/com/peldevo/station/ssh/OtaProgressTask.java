/*
 * Converts the SCP monitor's uploaded and total byte counts into a whole percent for OtaWorker's
 * current listener, read at run time.
 */
package com.peldevo.station.ssh;

import app.bridge.ScpProgressMonitor;

public final class OtaProgressTask implements Runnable {

    @Override
    public final void run() {
        OtaWorker.OtaListener listener = OtaWorker.listener;
        if (listener != null) {
            // The cast truncates: 300 of 1200 bytes gives 25, and 1199 of 1200 gives 99.
            int value = (int) (((float) progressTracker.uploadedBytes / (float) progressTracker.totalSize) * 100.0F);
            listener.uploadProgress(value);
        }
    }

    public OtaProgressTask(ScpProgressMonitor progressTracker) {
        this.progressTracker = progressTracker;
    }

    public final ScpProgressMonitor progressTracker;
}
