package com.peldevo.station.ssh;

/**
 * Posted first by start. It reads the listener when it runs, not when it is posted.
 */
public final class OtaStartTask implements Runnable {

    @Override
    public final void run() {
        OtaWorker.OtaListener listener = OtaWorker.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    public OtaStartTask() {
    }
}
