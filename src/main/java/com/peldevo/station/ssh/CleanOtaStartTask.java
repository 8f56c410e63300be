package com.peldevo.station.ssh;

/**
 * Posted first by start. It reads the static listener when it runs, not when it is posted.
 */
public final class CleanOtaStartTask implements Runnable {

    @Override
    public final void run() {
        CleanOtaWorker.CleanOtaListener listener = CleanOtaWorker.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public CleanOtaStartTask() {
    }
}
