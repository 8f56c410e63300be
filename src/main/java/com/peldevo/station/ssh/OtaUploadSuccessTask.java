/*
 * Calls uploadSuccess on OtaWorker's static listener, read when the task runs; does nothing while
 * the listener is null.
 */
package com.peldevo.station.ssh;

public final class OtaUploadSuccessTask implements Runnable {

    @Override
    public final void run() {
        OtaWorker.OtaListener listener = OtaWorker.listener;
        if (listener != null) {
            listener.uploadSuccess();
        }
    }

    public OtaUploadSuccessTask() {
    }
}
