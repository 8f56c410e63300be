/*
 * Turns the upload monitor's byte counts into a whole percent for the current clean-flow listener,
 * reading both the counters and the listener when the task runs.
 */
package com.peldevo.station.ssh;

import app.bridge.UploadProgressMonitor;

public final class CleanOtaProgressTask implements Runnable {

    @Override
    public final void run() {
        CleanOtaWorker.CleanOtaListener listener = CleanOtaWorker.listener;
        if (listener != null) {
            // The cast truncates, so 512 of 2048 bytes gives 25, and 2047 of 2048 gives 99.
            int value = (int) (((float) progressTracker.sentBytes / (float) progressTracker.totalBytes) * 100.0F);
            listener.uploadProgress(value);
        }
    }

    public CleanOtaProgressTask(UploadProgressMonitor progressTracker) {
        this.progressTracker = progressTracker;
    }

    public final UploadProgressMonitor progressTracker;
}
