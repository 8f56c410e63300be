/*
 * Posted by uploadFile just before the SCP upload begins; calls uploadStart on OtaWorker's
 * listener as read when the task runs.
 */
package com.peldevo.station.ssh;

public final class OtaUploadStartTask implements Runnable {

    @Override
    public final void run() {
        OtaWorker.OtaListener listener = OtaWorker.listener;
        if (listener != null) {
            listener.uploadStart();
        }
    }

    public OtaUploadStartTask() {
    }
}
