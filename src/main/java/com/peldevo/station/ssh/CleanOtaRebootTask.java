/*
 * Calls onReboot on CleanOtaWorker's static listener, read when the task runs, and does nothing
 * while none is set.
 */
package com.peldevo.station.ssh;

public final class CleanOtaRebootTask implements Runnable {

    @Override
    public final void run() {
        CleanOtaWorker.CleanOtaListener listener = CleanOtaWorker.listener;
        if (listener != null) {
            listener.onReboot();
        }
    }

    public CleanOtaRebootTask() {
    }
}
