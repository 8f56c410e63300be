/*
 * Calls onUpgrade on CleanOtaWorker's static listener as read when the task runs; a null listener
 * makes it a no-op.
 */
package com.peldevo.station.ssh;

public final class CleanOtaUpgradeTask implements Runnable {

    @Override
    public final void run() {
        CleanOtaWorker.CleanOtaListener listener = CleanOtaWorker.listener;
        if (listener != null) {
            listener.onUpgrade();
        }
    }

    public CleanOtaUpgradeTask() {
    }
}
