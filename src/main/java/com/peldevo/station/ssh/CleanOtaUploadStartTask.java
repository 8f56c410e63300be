/*
 * Calls uploadStart on CleanOtaWorker's static listener when run, so a listener replaced before
 * the task runs gets the call.
 */
package com.peldevo.station.ssh;

public final class CleanOtaUploadStartTask implements Runnable {

    @Override
    public final void run() {
        CleanOtaWorker.CleanOtaListener listener = CleanOtaWorker.listener;
        if (listener != null) {
            listener.uploadStart();
        }
    }

    public CleanOtaUploadStartTask() {
    }
}
